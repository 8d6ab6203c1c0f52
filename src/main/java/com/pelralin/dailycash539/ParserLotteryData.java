/*
 * Fetches the latest draws (dates, period numbers and five-number results) off the UI thread and
 * passes them to the app's shared data holder. doInBackground runs parserLotto first. If
 * verifyData rejects what it gathered, parserTaiwanLottery refills all three lists by walking a
 * month-by-month history form backwards. Both parsers write the same three list fields, and
 * onPostExecute checks them again before storing them in DailyCash539_Data and reporting true or
 * false to the ResultListener. The number of draws to collect, getCount, is read once when the
 * task object is built.
 */
package com.pelralin.dailycash539;

import android.os.AsyncTask;
import android.util.Log;

import com.pelralin.dailycash539.fitClass.DailyCash539Util;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ParserLotteryData extends AsyncTask<Object, Object, Object> {

    /***************************************************************************** Field **/

    private final int cycleTimeout = 7000; //超時時效 7秒
    /**
     * History page used twice: a plain GET supplies the hidden form tokens, and then every month
     * query is a POST to the same address.
     */
    private final String taiwanLotteryIndex = at("https://www.taiwanlottery.com.tw/lotto/DailyCash/history.aspx"); // 台彩
    /**
     * Selector prefixes for period and date cells; the row index is appended, starting at 0 for
     * the first row shown.
     */
    private final String taiwanLotteryPeriodIndex = "#D539Control_history1_dlQuery_D539_DrawTerm_";
    private final String taiwanLotteryDateIndex = "#D539Control_history1_dlQuery_D539_DDate_";
    /**
     * Number cells use a different suffix: ball position 1 to 5, an underscore, then the row, so
     * the third ball of row 0 is selected with the suffix 3_0.
     */
    private final String taiwanLotteryNumIndex = "#D539Control_history1_dlQuery_SNo";

    /**
     * Target draw count, fixed when the task is constructed; a change to the holder's past count
     * afterwards does not affect a task already built.
     */
    private int getCount = DailyCash539_Data.get().getPastCount();//數量
    /**
     * The lists stay null until a parser runs, and initData sets them back to null when a parser
     * throws; verifyData needs all three non-null and of equal size.
     */
    private List<String> dateList;//日期清單
    private List<Integer> periodList;//期數清單
    private List<List<Integer>> numList;//號碼清單

    /**
     * Called exactly once, from onPostExecute on the main thread, with the outcome.
     */
    private ResultListener<Boolean> resultListener;//結果回調

    /**************************************************************************** Method **/

    // The system property dailycash539.lottery.base (e.g. http://127.0.0.1:8080) takes the place of
    // the scheme and host of every address here; unset, the addresses stay as they are.
    private static String at(String url) {
        String base = System.getProperty("dailycash539.lottery.base");
        // The regex replaces only the scheme and host, so the path and query string of the address
        // are kept unchanged.
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * WebSite : 台灣彩卷
     */
    private void parserTaiwanLottery() throws IOException {

        //解析網路時間
        URLConnection uc = new URL(at("http://www.google.com")).openConnection();
        // The current month comes from the Date header of a response from the time-check address,
        // not from the device clock.
        long netTime;
        try {
            uc.connect();
            netTime = uc.getDate();
        } finally {
            // Disconnecting in finally releases the connection even when connect or getDate
            // throws; the IOException still reaches doInBackground.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        // Formats in the default time zone and splits on the slash, so a July 2020 time gives the
        // parts 2020 and 07.
        String[] netDate = new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(new Date(netTime)).split("/");

        //host date
        int hostYear = Integer.valueOf(netDate[0]) - 1911;
        // The form takes Republic of China calendar years, hence the 1911 subtracted above: 2020
        // becomes 109, and 07 parses to month 7.
        int hostMonth = Integer.valueOf(netDate[1]);

        //init
        periodList = new ArrayList<>();
        dateList = new ArrayList<>();
        numList = new ArrayList<>();

        //解析網頁
        Document document = Jsoup.connect(taiwanLotteryIndex).get();
        // These hidden form fields from the first GET are sent back unchanged with every month
        // query in the loop below.
        String viewState = document.select("#__VIEWSTATE").attr("value");
        String viewStateGenerator = document.select("#__VIEWSTATEGENERATOR").attr("value");
        String previousPage = document.select("#__EVENTVALIDATION").attr("value");

        // Each pass is one POST for one month, moving backwards, until enough dates are held or
        // the count check further down returns early.
        while (dateList.size() < getCount){// 日期 < 資料數

            Document document_post = getTaiwanLotteryConnection(viewState, viewStateGenerator, previousPage, hostYear, hostMonth)
                    .timeout(cycleTimeout).post();

            // When the month has no draws, the year and month the page shows as selected are read
            // back and the query steps back one month, with January wrapping to December of the
            // year before, e.g. 109/1 becomes 108/12.
            if (document_post.select("#D539Control_history1_Label1").text().equals("查無資料")){//若找不到資料

                hostYear = Integer.valueOf(document_post.select("select#D539Control_history1_dropYear.txt_01").select("option[selected]").text());
                hostMonth = Integer.valueOf(document_post.select("select#D539Control_history1_dropMonth.txt_01").select("option[selected]").text());

                if ((hostMonth - 1) == 0 ){//如果等於零
                    hostYear = hostYear - 1;
                    hostMonth = 12;
                    continue;
                }
                else {
                    hostMonth = hostMonth - 1;
                    continue;
                }
            }
            else{//如果找的到資料

                //日期 0/0/0 (先抓日期 , 抓取失敗異動month)
                for (int i = 0; Integer.MAX_VALUE > i; i++){

                    String date = document_post.select(taiwanLotteryDateIndex + String.valueOf(i)).text();
                    String[] date_spilt = date.split("/");

                    // The first row's date overwrites hostYear and hostMonth, so the later step
                    // back starts from the month actually shown, not the one requested.
                    if (i == 0){
                        hostYear = Integer.valueOf(date_spilt[0]);
                        hostMonth = Integer.valueOf(date_spilt[1]);
                    }

                    // Stops at the first empty date cell or once getCount dates are held; a date
                    // already present from an earlier page is skipped.
                    if (date.equals("") || dateList.size() == getCount ){
                        break;
                    }
                    else{
                        // Turns the ROC year back into a Gregorian one, e.g. 109/07/15 becomes
                        // 2020/07/15, the same form conLottoDate produces.
                        String complete = (Integer.valueOf(date_spilt[0]) + 1911) + "/" + date_spilt[1] + "/" + date_spilt[2];
                        if (!dateList.contains(complete)){
                            dateList.add(complete);
                        }
                    }
                }

                //號碼 1~5_0/0/0
                for (int ii = 0; Integer.MAX_VALUE > ii; ii++){

                    // Each row yields up to five balls; the inner loop stops at the first empty
                    // cell, and a row with no balls ends the scan.
                    List<Integer> result = new ArrayList<>();

                    for (int i = 1; 5 >= i; i++){

                        String currentIndex = i + "_" + ii;
                        String num = document_post.select(taiwanLotteryNumIndex + currentIndex).text();
                        if (num.equals("")){
                            break;
                        }
                        else {
                            result.add(Integer.valueOf(num));
                        }
                    }

                    // Rows are added until getCount results are held; a number list equal to one
                    // already stored is not added again.
                    if (result.size() > 0 && numList.size() != getCount){
                        if (!numList.contains(result)){
                            numList.add(result);
                        }
                    }
                    else {
                        break;
                    }
                }

                //期數
                for (int i = 0; Integer.MAX_VALUE > i; i++){
                    // A period cell that is not numeric throws NumberFormatException, which
                    // doInBackground catches like any other failure.
                    String period = document_post.select(taiwanLotteryPeriodIndex + i).text();
                    if (period.equals("") || periodList.size() == getCount){
                        break;
                    }
                    else{
                        int complete = Integer.valueOf(period);
                        if (!periodList.contains(complete)){
                            periodList.add(complete);
                        }
                    }
                }

                //檢驗資料 (任一清單已達數量即結束)
                if (periodList.size() >= getCount || dateList.size() >= getCount || numList.size() >= getCount){
                    // Returns as soon as any one list reaches the target; verifyData later rejects
                    // the result if the other two lists have a different length.
                    return;
                }

                // Otherwise step back one month, wrapping January to December of the previous year
                // as above.
                if ((hostMonth - 1) != 0 ){//如果不等於零
                    hostMonth = hostMonth - 1;
                    continue;
                }
                else {
                    hostYear = hostYear - 1;
                    hostMonth = 12;
                    continue;
                }
            }
        }
    }

    /**
     * Builds the form POST with a fixed radio choice, a fixed list value and the three tokens. The
     * year, month and submit fields are added only when both year and month are non-zero, so
     * passing 0 for either sends the form without a month query.
     */
    private Connection getTaiwanLotteryConnection(String viewState, String generator, String previousPage, int year, int month){
        Connection connection = Jsoup.connect(taiwanLotteryIndex)
                .data("D539Control_history1$chk", "radYM")
                .data("D539Control_history1$DropDownList1", "5")
                .data("__VIEWSTATE", viewState)
                .data("__VIEWSTATEGENERATOR", generator)
                .data("__EVENTVALIDATION", previousPage);

        if ( (year != 0) && (month != 0) ){
            connection.data("D539Control_history1$btnSubmit", "查詢");
            connection.data("D539Control_history1$dropYear", String.valueOf(year));
            connection.data("D539Control_history1$dropMonth", String.valueOf(month));
        }
        return connection;
    }

    /**
     * Reads list pages 1, 2, 3 and onwards from the first source. It ends only when a list reaches
     * getCount after a page, or when an exception such as a timeout or a ParseException
     * propagates.
     */
    private void parserLotto() throws Exception {
        //init
        numList = new ArrayList<>();
        dateList = new ArrayList<>();
        periodList = new ArrayList<>();

        for (int index = 1; Integer.MAX_VALUE > index; index++){
            //解析網頁
            Document document = Jsoup.connect(at(String.format("https://www.lotto-8.com/listlto539bbk.asp?indexpage=%s",index))).timeout(cycleTimeout).get();

            //日期
            for (int date = 2; Integer.MAX_VALUE > date; date++){
                if (dateList.size() < getCount){
                    // Data rows start at nth-child 2. Column 1 holds the date text and column 2
                    // the numbers; an empty cell means the page has no more rows.
                    String orgDate = document.select(String.format("body > table:nth-child(3) > tbody > tr > td:nth-child(1) > table.auto-style4 > tbody > tr:nth-child(%s) > td:nth-child(1)", date)).text();
                    if (orgDate.equals("")){
                        break;
                    }
                    else{
                        String conDate = conLottoDate(orgDate);
                        if (!dateList.contains(conDate)){
                            dateList.add(conDate);
                        }
                        // The period is computed from the converted date by DailyCash539Util
                        // rather than read from the page.
                        int period = conPeriod(conDate);
                        if (!periodList.contains(period)){
                            periodList.add(period);
                        }
                    }
                }
                else {
                    break;
                }
            }

            //號碼
            for (int nums = 2; Integer.MAX_VALUE > nums; nums++){
                if (numList.size() < getCount){
                    String orgPrize = document.select(String.format("body > table:nth-child(3) > tbody > tr > td:nth-child(1) > table.auto-style4 > tbody > tr:nth-child(%s) > td:nth-child(2)", nums)).text();
                    if (orgPrize.equals("")){
                        break;
                    }
                    else{
                        // replaceSymbol turns text such as "05, 12, 23, 31, 39" into "05 12 23 31
                        // 39"; it is split on single spaces, and Integer.valueOf drops the leading
                        // zeros.
                        String[] replace = replaceSymbol(orgPrize).split(" ");
                        List<Integer> winArrays = new ArrayList<>();

                        for (String win : replace){
                            winArrays.add(Integer.valueOf(win));
                        }
                        if (!numList.contains(winArrays)){
                            numList.add(winArrays);
                        }
                    }
                }
                else {
                    break;
                }
            }

            // Same stop rule as the fallback parser: the first list to reach the target ends the
            // page walk.
            if (periodList.size() >= getCount || dateList.size() >= getCount || numList.size() >= getCount){
                break;
            }
        }
    }

    /**
     * Removes all whitespace and turns each comma into one space. It then deletes Latin letters
     * and the listed ASCII and full-width punctuation, and trims the result.
     */
    private String replaceSymbol(String judge){
        String a = judge.replaceAll("\\s","").replaceAll(",", " ");
        Pattern p = Pattern.compile("[a-zA-Z`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(a);
        return m.replaceAll("").trim();
    }

    /**
     * Strips letters, punctuation, spaces and the weekday characters 一 to 日 from the cell. It then
     * parses what remains as yyyyMMdd and reformats it as yyyy/MM/dd, e.g. 20200715 becomes
     * 2020/07/15. A ParseException propagates to doInBackground.
     */
    private String conLottoDate(String date) throws ParseException {
        Pattern p = Pattern.compile("[a-zA-Z`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ 一二三四五六日]");
        Matcher m = p.matcher(date);
        String orgDate = m.replaceAll("").trim();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date d = simpleDateFormat.parse(orgDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return format.format(d);
    }

    private int conPeriod(String conDate) throws ParseException {
        // Whatever getPeriod returns is boxed as a Long and narrowed to int with intValue.
        return Long.valueOf(DailyCash539Util.getPeriod(conDate)).intValue();
    }

    /**
     * Called twice: in the background to decide whether the fallback parser runs, and in
     * onPostExecute before anything is stored. The loop rejects any period that appears more than
     * once, found by comparing its first and last index.
     */
    private boolean verifyData(){

        //Null
        if (periodList == null || dateList == null || numList == null){
            Log.d("error","ParserLotteryData.verifyData() : null data");
            return false;
        }

        //數量相同
        if (periodList.size() != dateList.size() || periodList.size() != numList.size() || periodList.size() == 0){
            Log.d("error","ParserLotteryData.verifyData() : data ballCount failed");
            return false;
        }

        //第一筆和最後一筆
        for (int i = 0; i < periodList.size(); i++){
            int start = periodList.indexOf(periodList.get(i));
            int last = periodList.lastIndexOf(periodList.get(i));

            if (start != last){
                Log.d("error","ParserLotteryData.verifyData() : verify data failed");
                return false;
            }
        }

        return true;
    }

    /**
     * Nulling all three lists means a parser that threw partway leaves nothing partial for
     * verifyData to accept.
     */
    private void initData(){
        dateList = null;
        periodList = null;
        numList = null;
    }

    /***************************************************************************** Init **/

    public ParserLotteryData(ResultListener<Boolean> resultListener){
        // onPostExecute calls this listener without a null check, so a listener must be supplied.
        this.resultListener = resultListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        //先用Lotto
        try {
            parserLotto();
        }
        catch (Exception e){
            // Clearing the lists here makes verifyData fail, which sends control to the fallback
            // parser.
            initData();
            Log.d("error","ParserLotteryData.parserLotto() : " + e.getMessage());
        }

        //再用台彩
        if (!verifyData()){
            Log.d("error","ParserLotteryData.parserLotto() : parser failed , change parser.");
            try {
                parserTaiwanLottery();
            }
            catch (Exception e){
                initData();
                Log.d("error","ParserLotteryData.parserTaiwanLottery() : " + e.getMessage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (verifyData()){
            DailyCash539_Data.get().setDateList(dateList);
            DailyCash539_Data.get().setPeriodList(periodList);
            DailyCash539_Data.get().setNumList(numList);
            resultListener.getResult(true);
        }
        else {
            resultListener.getResult(false);
        }
    }
}
