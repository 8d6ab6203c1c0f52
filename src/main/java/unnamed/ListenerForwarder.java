/*
 * Forwards each lifecycle, error, command and click callback to whichever of eight atomically held
 * listeners are set. Some listeners get typed method calls; the others get a Parcel of arguments
 * sent with a per-callback transaction code. When parentProxy is set, every callback goes to that
 * parent instead and this instance's listeners are skipped, so a chain of forwarders ends at the
 * first one without a parent. Each listener call has its own try block that logs RemoteException
 * and NullPointerException, so one failing listener does not stop the calls after it. onStart also
 * updates a state tracker reached through the controller.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

final public class ListenerForwarder implements PauseHandler, EventHandler, ContentHandler, ImpressionHandler, ListenerOwner, GestureHandler, ParentHandle, LifecycleHandler {

	/**
	 * Read only by onStart, which takes its stateHandle to update the tracker.
	 */
	final public RemoteController controller;

	/**
	 * The listener fields are public and set from outside; within this class hostListener is read
	 * only by onPause.
	 */
	final public AtomicReference hostListener = new AtomicReference<>();

	/**
	 * Read by onEvent, twice, and by onClick.
	 */
	final public AtomicReference requestListener = new AtomicReference<>();

	/**
	 * Read by onRequest, onStart, onClose, onResume and onCommand.
	 */
	final public AtomicReference eventListener = new AtomicReference<>();

	/**
	 * Receives Parcel transactions from onEvent, onStart, onStop, onClose, onCommand, onPlay,
	 * onShow and onClick, each with its own transaction code.
	 */
	final public AtomicReference callbackListener = new AtomicReference<>();

	/**
	 * Read only by onCommand.
	 */
	final public AtomicReference gestureListener = new AtomicReference<>();

	/**
	 * Read only by onCommand, which sends it the original command data together with extra and
	 * requestId.
	 */
	final public AtomicReference impressionListener = new AtomicReference<>();

	/**
	 * Read only by onResult.
	 */
	final public AtomicReference contentListener = new AtomicReference<>();

	/**
	 * Read only by onStart.
	 */
	final public AtomicReference feedbackListener = new AtomicReference<>();

	/**
	 * Each callback reads this once into a local at its start; when it is non-null the callback
	 * delegates to it and returns.
	 */
	public ListenerForwarder parentProxy = null;

	public ListenerForwarder(RemoteController controller) {
		this.controller = controller;
	}

	/**
	 * Empty: ready notifications are passed neither to a parent nor to any listener.
	 */
	@Override
	public final void onReady() {
	}

	@Override
	public final void onEvent(ErrorCode code) {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onEvent(code);
			return;
		}
		// The int code is taken before any listener runs; this value goes to onErrorCode and into
		// the Parcel.
		final int errorCode = code.errorCode;

		Object pauseHandler = requestListener.get();

		if (pauseHandler != null) {
			try {
				((EventCallback) pauseHandler).onErrorEvent(code);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		// The reference is read again rather than reused, so a listener replaced between the two
		// calls receives the second call.
		pauseHandler = requestListener.get();

		if (pauseHandler != null) {
			try {
				((EventCallback) pauseHandler).onErrorCode(errorCode);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				// The Parcel carries only the int error code and is sent with transaction code 7.
				Parcel parcel = proxy.obtainParcel();
				parcel.writeInt(errorCode);
				proxy.transact(parcel, 7);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}


	}

	@Override
	public final void onRequest(ErrorCode code) {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onRequest(code);
			return;
		}
		// The same listener is sent the full ErrorCode first and then, in a separate call, its int
		// errorCode.
		Object pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).handleRequest(code);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).handleRequestCode(code.errorCode);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}


	}

	@Override
	public final void onResult(Event event) {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onResult(event);
			return;
		}
		Object pauseHandler = contentListener.get();
		if (pauseHandler != null) {
			try {
				((ServiceCallback) pauseHandler).onEvent(event);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onStart() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onStart();
			return;
		}
		// Under the tracker's own monitor the state is set to 1 and update() runs, before any
		// listener hears of the start.
		StateHandle handle = controller.stateHandle;
		if (handle != null) {
			StateTracker tracker = (StateTracker) handle.value;
			synchronized (tracker) {
				tracker.state = 1;
				tracker.update();
			}
		}
		Object listener = eventListener.get();
		if (listener != null) {
			try {
				((RemoteCallback) listener).onStarted();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		listener = callbackListener.get();
		if (listener != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) listener;
				// No arguments are written here; the Parcel is sent as obtained, with transaction
				// code 4.
				proxy.transact(proxy.obtainParcel(), 4);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		// feedbackListener is notified last, after the two remote listeners.
		listener = feedbackListener.get();
		if (listener != null) {
			try {
				((StartCallback) listener).onStart();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}
	}

	@Override
	public final void onPause() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onPause();
			return;
		}
		Object pauseHandler = hostListener.get();
		if (pauseHandler != null) {
			try {
				((PauseHandler) pauseHandler).onPause();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}
	}

	@Override
	public final void setParent(ParentHandle parent) {
		// The parent must be a ListenerForwarder or this cast throws ClassCastException; passing
		// null clears delegation.
		parentProxy = (ListenerForwarder) parent;
	}

	@Override
	public final void onStop() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onStop();
			return;
		}
		Object pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				proxy.transact(proxy.obtainParcel(), 6);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onClose() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onClose();
			return;
		}
		// Order here: onClosed on eventListener, then transaction 2 on callbackListener, then
		// onDismissed on eventListener, with each reference read afresh.
		Object pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).onClosed();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				proxy.transact(proxy.obtainParcel(), 2);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).onDismissed();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onResume() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onResume();
			return;
		}
		Object pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).onResumed();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onCommand(CommandData types, String extra, String requestId) {
		// types must be non-null, because its fields are read before the parent check.
		String eventValue = types.name;
		int action = types.code;
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onCommand(types, extra, requestId);
			return;
		}
		Object pauseHandler = eventListener.get();
		if (pauseHandler != null) {
			try {
				((RemoteCallback) pauseHandler).onCommandReceived(new CommandEvent(eventValue, action));
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = gestureListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (CommandProxy) pauseHandler;
				CommandEvent event = new CommandEvent(eventValue, action);
				Parcel parcel = proxy.obtainParcel();
				// The gestureListener Parcel holds the CommandEvent, then extra, then requestId,
				// and the receiver has to read them in that order.
				ParcelHelper.writeTyped(parcel, event);
				parcel.writeString(extra);
				parcel.writeString(requestId);
				proxy.transact(parcel, 2);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				Parcel parcel = proxy.obtainParcel();
				// callbackListener gets only the original CommandData, without extra or requestId.
				ParcelHelper.writeTyped(parcel, types);
				proxy.transact(parcel, 5);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = impressionListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ContentProxy) pauseHandler;
				Parcel parcel = proxy.obtainParcel();
				// Same layout as the gesture Parcel, but it carries the original CommandData in
				// place of a CommandEvent.
				ParcelHelper.writeTyped(parcel, types);
				parcel.writeString(extra);
				parcel.writeString(requestId);
				proxy.transact(parcel, 2);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onPlay() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onPlay();
			return;
		}
		Object pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				// Sent with transaction code 3 and no arguments written here.
				proxy.transact(proxy.obtainParcel(), 3);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onShow() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onShow();
			return;
		}
		Object pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				proxy.transact(proxy.obtainParcel(), 8);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}

	@Override
	public final void onClick() {
		ListenerForwarder parent = parentProxy;
		if (parent != null) {
			parent.onClick();
			return;
		}
		// A click reaches requestListener by a direct call first, then callbackListener with
		// transaction code 1.
		Object pauseHandler = requestListener.get();
		if (pauseHandler != null) {
			try {
				((EventCallback) pauseHandler).onClick();
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

		pauseHandler = callbackListener.get();
		if (pauseHandler != null) {
			try {
				RemoteProxy proxy = (ProxyCallback) pauseHandler;
				proxy.transact(proxy.obtainParcel(), 1);
			} catch (RemoteException e) {
				AdsLog.logException("#007 Could not call remote method.", e);
			} catch (NullPointerException e) {
				AdsLog.warningWithThrowable("NullPointerException occurs when invoking a method from a delegating listener.", e);
			}
		}

	}
}
