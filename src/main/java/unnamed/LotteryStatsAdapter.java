/*
 * Builds a filtered view of past draws and marks the numbers that repeat most. loadData reads
 * number rows, period numbers and period labels from the shared store. It keeps the indices of
 * draws whose odd or even count reaches four, depending on mode, and gathers the draws one index
 * earlier. hotNumbers then holds the numbers tied for the highest repeat count among them. Each
 * kept draw yields two adapter positions: the even position binds the draw one index earlier and
 * the odd position binds the kept draw. When the first kept draw is draw 0, position 0 becomes a
 * special summary cell.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LotteryStatsAdapter extends BaseRowRenderer
{
    public int highlightColor;
    public byte mode;
    public String[] formatPatterns;
    public ArrayList<Integer> filteredRows;
    public ArrayList<Integer> hotNumbers;

    @Override
    public final int getItemCount()
    {
        // Null until loadData succeeds, which gives an empty list.
        if (filteredRows == null)
        {
            return 0;
        } else
        {
            // Two positions for each kept draw; for example, 3 kept draws give 6 items.
            return filteredRows.size() * 2;
        }
    }

    @Override
    public final void loadData()
    {
        LotteryDataStore lotterydatastore = LotteryDataStore.instance;
        // Until the store reports that it is loaded, nothing changes and the earlier state stays.
        if (!lotterydatastore.isLoaded())
        {
            return;
        }
        int i = 0;
        current = lotterydatastore.numberRows;
        currentIndices = lotterydatastore.periodNumbers;
        historyIndices = lotterydatastore.periodLabels;
        filteredRows = new ArrayList();
        int j;
        int k;
        int l;
        for (j = 0; current != null && j < current.size();)
        {
            k = 0;
            l = 0;
            // Counts the odd numbers of draw j into k and the even ones into l. For example, 1, 7,
            // 12, 23, 35 gives k=4 and l=1, so the draw is kept only in mode 1.
            for (int j1 = 0; j1 < ((List)current.get(j)).size(); j1++)
            {
                if (((Integer)((List)current.get(j)).get(j1)).intValue() % 2 == 0)
                {
                    l++;
                } else
                {
                    k++;
                }
            }

            // mode 1 keeps draws with at least four odd numbers, mode 2 with at least four even ones
            if (mode == 1 && k >= 4)
            {
                filteredRows.add(Integer.valueOf(j));
            }
            if (mode == 2 && l >= 4)
            {
                filteredRows.add(Integer.valueOf(j));
            }
            j++;
        }

        ArrayList arraylist = new ArrayList();
        for (j = 0; j < filteredRows.size(); j++)
        {
            // Draw 0 has no earlier draw and adds nothing. Every other kept index adds all numbers
            // of the draw at index - 1.
            if (((Integer)filteredRows.get(j)).intValue() != 0)
            {
                arraylist.addAll((Collection)current.get(((Integer)filteredRows.get(j)).intValue() - 1));
            }
        }

        HashMap hashmap = new HashMap();
        // Scans 1 to 39. A number enters the map only if its first and last positions differ,
        // meaning it appears at least twice. The key is its decimal string and the value its
        // count.
        for (j = 1; arraylist.size() > 0 && j <= 39; j++)
        {
            if (arraylist.indexOf(Integer.valueOf(j)) != arraylist.lastIndexOf(Integer.valueOf(j)))
            {
                hashmap.put(String.valueOf(j), Collections.frequency(arraylist, Integer.valueOf(j)));
            }
        }

        arraylist = new ArrayList(hashmap.entrySet());
        Collections.sort(arraylist, new EntryFrequencyComparator((byte)10));
        // keep only the entries sharing the highest frequency
        j = 0;
        // Whenever an entry's count is higher than the next one's, the next entry is removed and j
        // stays put, so the comparison repeats against the new neighbour; equal neighbours advance
        // j. For example, counts 4, 4, 3, 2 reduce to 4, 4.
        do
        {
            if (j >= arraylist.size() || j + 1 >= arraylist.size())
            {
                break;
            }
            Map.Entry entry = (Map.Entry)arraylist.get(j);
            Map.Entry entry1 = (Map.Entry)arraylist.get(j + 1);
            if (((Integer)entry.getValue()).intValue() > ((Integer)entry1.getValue()).intValue())
            {
                arraylist.remove(entry1);
                j--;
            }
            j++;
        } while (true);

        hotNumbers = new ArrayList();
        // Keys were stored as strings, so they are parsed back to ints. i was set to 0 at the top
        // of the method.
        for (; i < arraylist.size(); i++)
        {
            hotNumbers.add(Integer.valueOf(Integer.parseInt((String)((Map.Entry)arraylist.get(i)).getKey())));
        }

        // Refreshes every cell, because both the kept rows and the hot numbers may have changed.
        notifyDataSetChanged();
    }

    @Override
    public final void bindBackground(BallViewHolder ballviewholder)
    {
        // position / 2 is the kept-draw index, so both cells of a pair share a background. Pairs
        // alternate between white (-1) and highlightColor: positions 0 and 1 are white, 2 and 3
        // highlighted.
        if (ballviewholder.b() / 2 % 2 == 0)
        {
            ballviewholder.itemView.setBackgroundColor(-1);
            return;
        } else
        {
            ballviewholder.itemView.setBackgroundColor(ballviewholder.itemView.getResources().getColor(highlightColor));
            return;
        }
    }

    @Override
    public final void bindNumberText(BallViewHolder ballviewholder)
    {
        String as[] = formatPatterns;
        // Splits the position into the kept-row index and the cell within the pair; the even cell
        // shows the draw one index earlier.
        int i = ballviewholder.b() / 2;
        int k = ballviewholder.b() % 2;
        i = ((Integer)filteredRows.get(i)).intValue();
        String formatText1;
        SpannableStringBuilder builder;
        if (k == 0)
        {
            i--;
        }
        // When the first kept draw is draw 0 there is no earlier draw, so position 0 gets a fixed
        // label instead of data.
        if (((Integer)filteredRows.get(0)).intValue() == 0 && ballviewholder.b() == 0)
        {
            builder = new SpannableStringBuilder("");
            builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, builder.toString().indexOf("-"), 33);
            builder.setSpan(new ForegroundColorSpan(0xff0000ff), builder.toString().indexOf("-") + 1, builder.length(), 33);
        } else
        {
            // Period number as text. The branches below keep it from character 6 on and color the
            // text after the first '-' blue or magenta; the line after the branches colors the
            // part before it red.
            formatText1 = ((Integer)currentIndices.get(i)).toString();
            if (i == 0 && ((Integer)filteredRows.get(0)).intValue() == 0 && ballviewholder.b() % 2 == 0)
            {
                formatText1 = formatText1.substring(6).concat("");
                builder = new SpannableStringBuilder(formatText1);
                builder.setSpan(new ForegroundColorSpan(0xff0000ff), formatText1.indexOf("-") + 1, formatText1.length(), 33);
            } else
            {
                if (i == 0 && ((Integer)filteredRows.get(0)).intValue() == 0)
                {
                    // as[mode] picks the pattern text for the current mode, so mode must be a
                    // valid index into formatPatterns.
                    formatText1 = StringHelper.concat("", as[mode]);
                    builder = new SpannableStringBuilder(formatText1);
                    builder.setSpan(new ForegroundColorSpan(0xffff00ff), formatText1.indexOf("-") + 1, formatText1.length(), 33);
                } else
                if (ballviewholder.b() % 2 == 0)
                {
                    formatText1 = formatText1.substring(6).concat("");
                    builder = new SpannableStringBuilder(formatText1);
                    builder.setSpan(new ForegroundColorSpan(0xff0000ff), formatText1.indexOf("-") + 1, formatText1.length(), 33);
                } else
                {
                    formatText1 = ProtoFieldKind.join(formatText1.substring(6), "", as[mode]);
                    builder = new SpannableStringBuilder(formatText1);
                    builder.setSpan(new ForegroundColorSpan(0xffff00ff), formatText1.indexOf("-") + 1, formatText1.length(), 33);
                }
            }
            builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, formatText1.indexOf("-"), 33);
        }
        ballviewholder.titleText.setText(builder);
        // 81 is BOTTOM | CENTER_HORIZONTAL.
        ballviewholder.titleText.setGravity(81);
    }

    @Override
    public final void bindHighlightText(BallViewHolder ballviewholder)
    {
        int i = ballviewholder.b();
        i = ((Integer)filteredRows.get(i / 2)).intValue();
        if (ballviewholder.b() % 2 == 0)
        {
            i--;
        }
        SpannableStringBuilder builder;
        // For the summary cell the label comes from nextWorkday applied to the first period label;
        // any exception falls back to an empty label.
        if (((Integer)filteredRows.get(0)).intValue() == 0 && ballviewholder.b() == 0) {
			try {
				builder = new SpannableStringBuilder(
						TinkAesEaxHelper.nextWorkday((String)historyIndices.get(0)));
			} catch (Exception e) {
				builder = new SpannableStringBuilder("");
			}
		}else
        {
            builder = new SpannableStringBuilder((CharSequence)historyIndices.get(i));
        }
        // The whole label gets a pale pink background; 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        builder.setSpan(new BackgroundColorSpan(ballviewholder.itemView.getResources().getColor(R.color.colorPalePink)), 0, builder.length(), 33);
        ballviewholder.dateText.setText(builder);
        // 49 is TOP | CENTER_HORIZONTAL.
        ballviewholder.dateText.setGravity(49);
    }

    @Override
    public final void bindBalls(BallViewHolder ballviewholder)
    {
        boolean flag;
    	
        int ka = ballviewholder.b() / 2;
	        int a = ballviewholder.b() % 2;
	        
	        int ia = ((Integer)filteredRows.get(ka)).intValue();
    	if(a == 0)
        {
            ia--;
        }
	    
        TextViewAutoFit atextviewautofit[] = ballviewholder.ballTexts;
        ImageViewAutoFit aimageviewautofit[] = ballviewholder.ballImages;
        // The summary cell shows up to five hot numbers on green balls and fills the remaining
        // slots gray; for example, two hot numbers give two green and three gray.
        if (((Integer)filteredRows.get(0)).intValue() == 0 && ballviewholder.b() == 0)
        {
            for (int j = 0; j < 5; j++)
            {
                if (hotNumbers.size() > j)
                {
                    atextviewautofit[j].setText(String.format(Locale.getDefault(), "" , new Object[] {
                        hotNumbers.get(j)
                    }));
                    aimageviewautofit[j].setImageResource(Drawables.ball_green);
                } else
                {
                    atextviewautofit[j].setText("");
                    aimageviewautofit[j].setImageResource(Drawables.ball_gray);
                }
            }

            return;
        }
        // Each number of the bound draw fills the ball at the same slot, so the ball arrays must
        // be at least as long as the draw.
        for (int l = 0; l < ((List)current.get(ia)).size(); l++)
        {
            Object obj = (Integer)((List)current.get(ia)).get(l);
            atextviewautofit[l].setText(String.format(Locale.getDefault(), "" , new Object[] {
                obj
            }));
            int i1 = 0;
            do
            {
                // flag ends true only when hotNumbers is non-empty and contains the number.
                if (i1 >= hotNumbers.size())
                {
                    flag = false;
                    break;
                }
                if (hotNumbers.contains(obj))
                {
                    flag = true;
                    break;
                }
                i1++;
            } while (true);
            // Odd cells, which show the kept draw, use blue balls. In even cells, which show the
            // draw one index earlier, hot numbers are green and the others gray.
            if (ballviewholder.b() % 2 != 0)
            {
                aimageviewautofit[l].setImageResource(Drawables.ball_blue);
            } else
            if (ballviewholder.b() % 2 != 0)
            {
                aimageviewautofit[l].setImageResource(Drawables.ball_gray);
            } else
            if (flag && ballviewholder.b() % 2 == 0)
            {
                aimageviewautofit[l].setImageResource(Drawables.ball_green);
            } else
            {
                aimageviewautofit[l].setImageResource(Drawables.ball_gray);
            }
        }

    }
}
