/*
 * Plain mutable record of event data with public fields and no behaviour; object fields start null
 * and both booleans start false.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public final class EventRecord {
    public String name;
    public ArrayList tags;
    public String token;
    public Attachment sender;
    public String title;
    public String body;
    public Double amount;
    public String category;
    public String label;
    public SynchronizedCallbackHolder metadata;
    public Object payload;
    public Bundle extras;
    public boolean valid;
    public boolean flagged;
}
