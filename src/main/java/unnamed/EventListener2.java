/*
 * Callback that receives the Dialog2 an event refers to.
 */
package unnamed;

public interface EventListener2
{
    public abstract void onEvent(Dialog2 dialog2);
}
