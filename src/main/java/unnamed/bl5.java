/*
 * Declares a chain of setters that each return bl5, plus two static factories. c returns a cl5
 * only when fl5.a() is true and the flag chosen by i is set, and a tl5 in every other case. d
 * calls c and, for a cl5 only, calls j, sets h(i2) and e(...), and calls n when a string passes a
 * configured pattern.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public interface bl5 {
    bl5 f(k45 adInfo);

    bl5 h(int requestType);

    bl5 i(String adUnit);

    bl5 m(String contentUrl);

    bl5 g(r02 errorCode);

    bl5 n(String publisherId);

    bl5 a(boolean testMode);

    bl5 e(int version);

    bl5 zza();

    boolean zzb();

    bl5 zzc();

    boolean zzl();

    dl5 zzm();

    bl5 b(Throwable error);

    static bl5 c(Context context, int i) {
        boolean booleanValue;
        if (fl5.a()) {
            // The switch is on i - 2: i = 23 reads z64.e, i = 7 reads z64.b, i = 112 reads s54.xa,
            // and a value in no case list returns a tl5 at once.
            switch (i - 2) {
                case 20:
                case 21:
                    booleanValue = (Boolean) z64.e.d();
                    break;
                case 110:
                    booleanValue = (Boolean) by3.e.c.a(s54.xa);
                    break;
                default:
                    switch (i - 2) {
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                            booleanValue = (Boolean) z64.c.d();
                            break;
                        case 4:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            booleanValue = (Boolean) z64.d.d();
                            break;
                        case 5:
                            booleanValue = (Boolean) z64.b.d();
                            break;
                        default:
                            return new tl5();
                    }
            }
            if (booleanValue) {
                return new cl5(context, i);
            }
        }
        return new tl5();
    }

    static bl5 d(Context context, int i, int i2, mw6 requestInfo) {
        bl5 created = c(context, i);
        // A tl5 is returned as it is, with none of the values below applied.
        if (created instanceof cl5) {
            cl5 client = (cl5) created;
            client.j();
            client.h(i2);
            client.e(dx0.x(requestInfo.E));
            String str = requestInfo.H;
            boolean z = false;
            // n is called only for a non-empty string that Pattern.matches fully matches against
            // the regex from s54.pa.
            if (!TextUtils.isEmpty(str)) {
                if (Pattern.matches((String) by3.e.c.a(s54.pa), str)) {
                    z = true;
                }
            }
            if (z) {
                client.n(str);
            }
        }
        return created;
    }
}
