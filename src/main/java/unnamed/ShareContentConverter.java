/*
 * Turns share content into an app call for one of five share routes picked by the mode byte set at
 * construction. Modes 0, 2 and 3 validate the content and look up a feature for its class before
 * handing the app call and a wrapped request to q0.R, while mode 1 (feed) and every other mode
 * (web) build a parameter Bundle themselves and pass it to q0.T. ShareDialogHelper supplies the
 * app call and context and receives a logShare call on the feed, native and web routes. Nothing
 * changes after construction; unsupported content or a missing feature yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.a;
import com.facebook.internal.h0;
import com.facebook.internal.i0;
import com.facebook.internal.k;
import com.facebook.internal.m;
import com.facebook.internal.q0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ShareContentConverter {
    /**
     * Selects the branch of convert: 0, 1 (feed), 2 (native), 3, and every other value (web).
     */
    public final byte mode;

    public final ShareDialogHelper helper;
    public final Object placeholder;

    public ShareContentConverter(ShareDialogHelper helper, byte mode) {
        this.mode = mode;

        this.helper = helper;
        this.placeholder = m.e;
    }

    // Builds the app call for the share mode chosen at construction; null when the content is not supported.
    public final a convert(Object obj) {
        switch (this.mode) {

            case 0:

                ShareContent shareContent = (ShareContent) obj;
                Preconditions3.validate(shareContent, Preconditions3.defaultValidator);
                a appCall = this.helper.createAppCall();
                int i = ShareDialogHelper.REQUEST_CODE;
                k feature = ShareFeatures.getFeature(shareContent.getClass());
                // No feature for the content's class means this route cannot serve it; null is
                // returned and the app call just created is dropped.
                if (feature == null) {
                    appCall = null;
                } else {
                    // The content travels in a TaggedHolder with the app call and tag 18; modes 2
                    // and 3 follow the same shape with tags 19 and 20.
                    q0.R(appCall, new TaggedHolder(appCall, shareContent, (byte) 18), feature);
                }

                return appCall;

            case 1:

                Bundle bundle;
                ShareContent shareContent2 = (ShareContent) obj;
                // Logging happens before the type checks, so unsupported content is still logged
                // before null is returned.
                this.helper.logShare(this.helper.context, shareContent2, ShareDialogMode.FEED);
                a appCall2 = this.helper.createAppCall();
                if (shareContent2 instanceof ShareLinkContent) {
                    // Only link content is validated on the feed route; feed content goes into the
                    // bundle unchecked.
                    Preconditions3.validate(shareContent2, Preconditions3.webValidator);
                    ShareLinkContent shareLinkContent = (ShareLinkContent) shareContent2;
                    bundle = new Bundle();
                    Uri linkUri = shareLinkContent.contentUrl;
                    // A missing content URL passes null for "link".
                    q0.M("link", bundle, linkUri != null ? linkUri.toString() : null);
                    q0.M("quote", bundle, shareLinkContent.quote);
                    ShareHashtag shareHashtag = shareLinkContent.shareHashtag;
                    q0.M("hashtag", bundle, shareHashtag != null ? shareHashtag.hashtag : null);
                } else if (shareContent2 instanceof ShareFeedContent) {
                    ShareFeedContent shareFeedContent = (ShareFeedContent) shareContent2;
                    bundle = new Bundle();
                    q0.M("", bundle, shareFeedContent.target);
                    q0.M("link", bundle, shareFeedContent.link);
                    q0.M("picture", bundle, shareFeedContent.picture);
                    q0.M("source", bundle, shareFeedContent.source);
                    q0.M("name", bundle, shareFeedContent.linkName);
                    q0.M("caption", bundle, shareFeedContent.caption);
                    q0.M("description", bundle, shareFeedContent.description);
                } else {
                    return null;
                }
                // Both accepted content types reach here with a non-null bundle.
                q0.T(appCall2, "feed", bundle);
                return appCall2;

            case 2:

                ShareContent shareContent3 = (ShareContent) obj;
                // Same shape as mode 0, except the share is logged first and the content is
                // wrapped in a TaggedPayload.
                this.helper.logShare(this.helper.context, shareContent3, ShareDialogMode.NATIVE);
                Preconditions3.validate(shareContent3, Preconditions3.defaultValidator);
                a appCall3 = this.helper.createAppCall();
                int i2 = ShareDialogHelper.REQUEST_CODE;
                k feature3 = ShareFeatures.getFeature(shareContent3.getClass());
                if (feature3 == null) {
                    appCall3 = null;
                } else {
                    q0.R(appCall3, new TaggedPayload(appCall3, shareContent3, (byte) 19), feature3);
                }

                return appCall3;

            case 3:

                ShareContent shareContent4 = (ShareContent) obj;
                // Mode 3 is not logged and uses storyValidator instead of the default validator.
                Preconditions3.validate(shareContent4, Preconditions3.storyValidator);
                a appCall4 = this.helper.createAppCall();
                int i3 = ShareDialogHelper.REQUEST_CODE;
                k feature2 = ShareFeatures.getFeature(shareContent4.getClass());
                if (feature2 == null) {
                    appCall4 = null;
                } else {
                    q0.R(appCall4, new WebpDecoder((byte) 20, appCall4, shareContent4, false), feature2);
                }

                return appCall4;

            default:

                ShareContent shareContent5 = (ShareContent) obj;
                this.helper.logShare(this.helper.context, shareContent5, ShareDialogMode.WEB);
                // On this route the app call is created before validation, unlike the others.
                a appCall5 = this.helper.createAppCall();
                Preconditions3.validate(shareContent5, Preconditions3.webValidator);
                Bundle bundle2 = null;
                boolean z = shareContent5 instanceof ShareLinkContent;
                if (z) {
                    ShareLinkContent shareLinkContent2 = (ShareLinkContent) shareContent5;
                    bundle2 = new Bundle();
                    ShareHashtag shareHashtag2 = shareLinkContent2.shareHashtag;
                    // href is added only when a content URL exists, while hashtag and quote are
                    // always passed, possibly as null.
                    q0.M("hashtag", bundle2, shareHashtag2 != null ? shareHashtag2.hashtag : null);
                    Uri uri = shareLinkContent2.contentUrl;
                    if (uri != null) {
                        q0.M("href", bundle2, uri.toString());
                    }
                    q0.M("quote", bundle2, shareLinkContent2.quote);
                } else if (shareContent5 instanceof ShareMediaContent) {
                    ShareMediaContent shareMediaContent = (ShareMediaContent) shareContent5;
                    List<SharePhoto> list = shareMediaContent.media;
                    // Every bitmap attachment below is created with this one id taken from the app
                    // call.
                    UUID uuid = appCall5.a();
                    ArrayList arrayList = new ArrayList();
                    List list2 = shareMediaContent.peopleIds;
                    if (list2 != null) {
                        Collections.unmodifiableList(list2);
                    }
                    ShareHashtag shareHashtag3 = shareMediaContent.shareHashtag;
                    for (SharePhoto sharePhoto : list) {
                        if (sharePhoto != null) {
                            SharePhotoBuilder builder = new SharePhotoBuilder((byte) 3);
                            builder.readFrom(sharePhoto);
                            arrayList.add(new SharePhoto(builder));
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();

                        // Photos given as bitmaps are stored as attachments and referenced by their URL.
                        for (int i4 = 0; i4 < list.size(); i4++) {
                            SharePhoto sharePhoto2 = list.get(i4);
                            Bitmap bitmap = sharePhoto2.bitmap;
                            if (bitmap != null) {
                                h0 attachment = i0.b(uuid, bitmap);
                                SharePhotoBuilder builder2 = new SharePhotoBuilder((byte) 3);
                                builder2.readFrom(sharePhoto2);
                                // Example: three photos where only the second has a bitmap give
                                // one attachment and a list of three photos, the second now
                                // carrying a URL parsed from the attachment and no bitmap.
                                builder2.imageUrl = Uri.parse(attachment.d);
                                builder2.bitmap = null;
                                sharePhoto2 = new SharePhoto(builder2);
                                arrayList3.add(attachment);
                            }
                            // Photos without a bitmap are added as they are, so order and count
                            // match the input list.
                            arrayList2.add(sharePhoto2);
                        }

                    arrayList.clear();

                        // Null entries are skipped while copying the processed photos.
                        Iterator it = arrayList2.iterator();
                        while (it.hasNext()) {
                            SharePhoto sharePhoto3 = (SharePhoto) it.next();
                            if (sharePhoto3 != null) {
                                SharePhotoBuilder builder3 = new SharePhotoBuilder((byte) 3);
                                builder3.readFrom(sharePhoto3);
                                arrayList.add(new SharePhoto(builder3));
                            }
                        }

                    // Attachments are handed to i0.a together, after every photo has been
                    // processed.
                    i0.a(arrayList3);
                    Iterable photos = ListUtils2.toList(arrayList);
                    Bundle bundle3 = new Bundle();
                    q0.M("hashtag", bundle3, shareHashtag3 != null ? shareHashtag3.hashtag : null);
                    ArrayList arrayList4 = new ArrayList(CollectionSizes.sizeOrDefault(photos));
                    for (SharePhoto sharePhoto4 : (Iterable<SharePhoto>) photos) {
                        // String.valueOf turns a photo without an image URL into the text "null".
                        arrayList4.add(String.valueOf(sharePhoto4.imageUrl));
                    }
                    // For media content the bundle carries only hashtag and media.
                    bundle3.putStringArray("media", (String[]) arrayList4.toArray(new String[0]));
                    bundle2 = bundle3;
                } else {
                    return null;
                }
                // Only link or media content gets this far, so str is always "share" here.
                String str = z || (shareContent5 instanceof ShareMediaContent) ? "share" : null;

                q0.T(appCall5, str, bundle2);

                return appCall5;
        }

    }

}
