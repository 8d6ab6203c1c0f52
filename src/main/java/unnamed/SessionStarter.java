/*
 * Builds a session message for this app's package, with type 2 and a content part named by the
 * given string. It then hands the message to a new SessionHolder and starts that holder's client.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class SessionStarter {
	
	public final Context context;
	public final Looper looper;
	
	public SessionStarter(Context context, Looper looper) {
		this.context = context;
		this.looper = looper;
	}

	public final void register(String s) {
		MessageBuilder builder = SessionBuilder.newBuilder();
		// ensureMutable is called on a builder before every write to its instance.
		builder.ensureMutable();
		((SessionBuilder) builder.instance).setPackageName(context.getPackageName());
		builder.ensureMutable();
		((SessionBuilder) builder.instance).setType(2);

		MessageBuilder contentBuilder = ContentBuilder.newBuilder();
		contentBuilder.ensureMutable();
		((ContentBuilder) contentBuilder.instance).setName(s);
		contentBuilder.ensureMutable();
		((ContentBuilder) contentBuilder.instance).clearFields();

		builder.ensureMutable();
		((SessionBuilder) builder.instance).setContent((ContentBuilder) contentBuilder.build());

		SessionBuilder session = (SessionBuilder) builder.build();
		Looper looper = this.looper;

		SessionHolder holder = new SessionHolder(context, looper, session);

		// Start the client only once
		synchronized (holder.lock) {
			// The check and the set run under the holder's lock, so concurrent callers on the same
			// holder start its client at most once.
			if (!holder.started) {
				holder.started = true;
				((SessionClient) holder.client).start();
			}
		}
	}
}
