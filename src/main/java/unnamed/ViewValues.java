/*
 * Holds a view together with a map of captured values and a list of listeners. Equality requires
 * the same view instance and equal maps, and hashCode combines the same two parts, so equal
 * instances hash alike. toString prints the view and then each key with its value, one per line.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ViewValues
{

    public final HashMap values;
    public final View view;

    public ViewValues(View view1)
    {
        values = new HashMap();
        listeners = new ArrayList();
        view = view1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof ViewValues)
        {
            obj = (ViewValues)obj;
            // The view is compared by identity while the maps are compared by content.
            return view == ((ViewValues) (obj)).view && values.equals(((ViewValues) (obj)).values);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return values.hashCode() + view.hashCode() * 31;
    }

    @Override
    public final String toString()
    {
        String s1 = new StringBuilder().append("TransitionValues@").append(Integer.toHexString(hashCode())).append(":\n").toString();
        s1 = (new StringBuilder(s1)).append("    view = ").append(view).append("\n").toString();
        String s = s1.concat("    values:");
        String s2;
        // Keys are cast to String, so every key placed in values must be a String for toString to
        // work.
        for (Iterator iterator = values.keySet().iterator(); iterator.hasNext(); s = (new StringBuilder(s)).append("    ").append(s2).append(": ").append(values.get(s2)).append("\n").toString())
        {
            s2 = (String)iterator.next();
        }

        return s;
    }

    public final ArrayList listeners;
}
