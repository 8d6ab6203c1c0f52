/*
 * Per-session callback that passes SMS code events to every callback stored on the owner's session
 * for sessionId. On failure it logs the status, removes the session and then notifies a copy of
 * the session's callbacks. When a code is sent it forwards the code, records it on the session and
 * then applies timeout handling. That handling depends on the session's timeoutMillis and
 * resendOnTimeout settings.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class PhoneCodeCallback extends VerificationCallback
{

    @Override
    public final void onVerificationFailed(Status status)
    {
        AuthLog log = PhoneVerificationManager.LOG;
        log.error((new StringBuilder("SMS verification code request failed: ")).append(StatusCodes.getStatusCodeString(status.a)).append(" ").append(status.b).toString());
        PhoneVerificationManager manager = owner;
        String s1 = sessionId;
        // A missing session means it was already removed, and the event is dropped.
        Object obj = (VerificationSession)manager.sessions.get(s1);
        if (obj != null)
        {
            // The callbacks are copied before removeSession, so the loop works from a snapshot
            // taken while the session still existed.
            obj = new ArrayList(((VerificationSession) (obj)).callbacks);
            manager.removeSession(s1);
            int i = 0;
            for (int j = ((ArrayList) (obj)).size(); i < j; i++)
            {
                ((VerificationCallback)((ArrayList) (obj)).get(i)).onVerificationFailed(status);
            }

        }
    }

    @Override
    public final void onCodeSent(String s)
    {
        PhoneVerificationManager.LOG.debug("onCodeSent");
        PhoneVerificationManager manager = owner;
        String s1 = sessionId;
        VerificationSession session = (VerificationSession)manager.sessions.get(s1);
        if (session != null)
        {
            ArrayList callbacks = session.callbacks;
            int i = 0;
            for (int j = callbacks.size(); i < j; i++)
            {
                ((VerificationCallback)callbacks.get(i)).onCodeSent(s);
            }

            // The code is recorded only after every callback has been told about it.
            session.codeSent = true;
            session.verificationId = s;
            // A non-positive timeout ends the session at once, and a timeout is reported first
            // unless the session had already completed.
            if (session.timeoutMillis <= 0L)
            {
                VerificationSession current = (VerificationSession)manager.sessions.get(s1);
                if (current != null)
                {
                    if (!current.completed)
                    {
                        manager.notifyCodeTimeout(s1);
                    }
                    manager.removeSession(s1);
                }
            } else
            if (!session.resendOnTimeout)
            {
                manager.notifyCodeTimeout(s1);
            } else
            if (!TextUtil.isEmpty(session.phoneNumber))
            {
                PhoneVerificationManager.scheduleResend(manager, s1);
            }
        }
    }

    public final PhoneVerificationManager owner;
    public final String sessionId;

    public PhoneCodeCallback(PhoneVerificationManager manager, VerificationCallback callback, String s)
    {
        // Reuses the wrapped callback's key and handler.
        super(callback.key, callback.handler);
        owner = manager;
        sessionId = s;
    }
}
