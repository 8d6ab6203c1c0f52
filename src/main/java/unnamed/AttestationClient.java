/*
 * Builds a device-attestation request, sends it over HTTP and returns the pending result as a
 * future. The constructor copies device info, an attestation level and an endpoint URL out of the
 * config. collectDeviceInfo packs a nonce, the SDK version, the model, the package name and
 * version code, and those stored values into a DeviceInfoMessage. It encodes the message bytes
 * into the "aspq" query parameter of the endpoint and issues the request with an empty body. The
 * response is transformed by one AttestationHandler, and UnknownHostException and SocketException
 * failures go to two further handlers before the future is reported and returned.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

public final class AttestationClient
implements AttestationSource {

  public final Context context;
  public final ExecutorService executor;
  public final HttpRequester httpClient;
  public final MetricsReporter reporter;
  public final AttestationCallback callback;

  public final String deviceInfo;
  public final int level;
  public final String endpoint;

  public AttestationClient(
      final Context context, final ExecutorService executor, final AttestationConfig config,
      final HttpRequester httpClient, final MetricsReporter reporter, final AttestationCallback callback) {
    this.context = context;
    this.executor = executor;
    this.httpClient = httpClient;
    this.reporter = reporter;
    this.callback = callback;

    this.deviceInfo = config.getDeviceInfo();
    // Level number 1 is rejected by throwing. Any other number is shifted down by two before
    // mapping, so 2 becomes index 0 and 3 becomes index 1. Here `throw null` raises a
    // NullPointerException if the preceding call returns.
    int levelNumber = config.getLevelNumber();
    if (levelNumber == 1) {
      EnumErrors.unrecognized();
      throw null;
    }
    levelNumber -= 2;
    this.level = LevelMapping.fromIndex(levelNumber);
    this.endpoint = config.getEndpoint().getUrl();
  }

  public static LevelRequest buildRequest(final int attestationLevel) {
    LevelRequestBuilder request = LevelRequest.newBuilder();
    request.setLevel(attestationLevel);
    return (LevelRequest) request.build();
  }

  @Override
  public final FutureValue collectDeviceInfo() {
    MessageBuilder request = DeviceInfoMessage.newBuilder();
    byte[] nonceBytes = Nonces.newNonce();
    ArrayByteString empty = Data.EMPTY;
    ArrayByteString nonce = Data.copyFrom(nonceBytes, 0, nonceBytes.length);
    // copyOnWrite precedes every setter so that the builder mutates its own instance before each
    // field is set.
    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setNonce(nonce);

    long apiLevel = android.os.Build.VERSION.SDK_INT;
    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setSdkVersion(apiLevel);

    String model = Build.MODEL;
    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setModel(model);

    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setPackageName(this.context.getPackageName());

    // -1 stays as the version code when the package manager cannot find this app's own package
    // name.
    long versionCode = -1;
    try {
      versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
    } catch (final PackageManager.NameNotFoundException e) {
      // left blank
    }
    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setVersionCode(versionCode);

    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setDeviceInfo(this.deviceInfo);

    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setClientVersion(3);

    request.copyOnWrite();
    ((DeviceInfoMessage) request.instance).setLevel(this.level);

    DeviceInfoMessage result = (DeviceInfoMessage) request.build();
    byte[] payload = result.toByteArray();
    Encoding encoding = Encoding.DEFAULT;
    // If the default encoding has padding, it is rebuilt over the same alphabet with null padding
    // before the payload is encoded.
    if (encoding.padding != null) {
      Alphabet alphabet = encoding.alphabet;
      encoding = new AlphabetEncoding(alphabet, null);
    }
    String encoded = encoding.encode(payload.length, payload);

    // appendQueryParameter adds aspq to the endpoint URL and keeps any query parameters the
    // endpoint already has.
    String formatted = Uri.parse(this.endpoint)
      .buildUpon()
      .appendQueryParameter("aspq", encoded)
      .build()
      .toString();

    byte[] emptyBody = new byte[0];

    // The three AttestationHandler instances differ only by their byte tag. Tag 2 runs on
    // this.executor against the successful response.
    ChainedFuture executor = FutureChains.transform(
      FluentResult.wrap(this.httpClient.request(formatted, false, emptyBody, null)),
      new AttestationHandler(this, (byte) 2),
      this.executor);

    Class<UnknownHostException> exceptionType = UnknownHostException.class;

    AttestationHandler unknownHostExceptionPredicate
      = new AttestationHandler(this, (byte) 0);

    DirectExecutor futuresDirectExecutor1
      = DirectExecutor.INSTANCE;

    // The exception stages run on DirectExecutor. An UnknownHostException is handed to the handler
    // tagged 0, and the next stage hands a SocketException to the handler tagged 1.
    CatchingFuture emptyF3 = FutureChains.catching(
      executor,
      exceptionType,
      unknownHostExceptionPredicate,
      futuresDirectExecutor1
    );

    Class<SocketException> socketExceptionClass = SocketException.class;

    AttestationHandler socketExceptionPredicate
      = new AttestationHandler(this, (byte) 1);

    emptyF3 = FutureChains.catching(
      emptyF3,
      socketExceptionClass,
      socketExceptionPredicate,
      futuresDirectExecutor1
    );

    // The future with both fallbacks attached is registered with the reporter under 20002 and is
    // also the one returned to the caller.
    this.reporter.record(
      20002,
      emptyF3
    );
    return emptyF3;
  }
}
