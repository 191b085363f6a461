/*
 * Robolectric tests that check field rules directly, without going through the form screen. They
 * cover which video id VideoViewActivity embeds under the portrait and sw600dp device qualifiers,
 * the kibibyte arithmetic behind the attachment limits of a parsed form, and an image field with a
 * source field storing an added image in that source through a live edit session.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.usecases.service.video.VideoViewActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the field jobs rest on: which video a link plays, the attachment limits (in KiB), and
 * where an image field that shows another field's images keeps an added image.
 */
@RunWith(RobolectricTestRunner.class)
public class FormMediaRulesTest {

    @Test
    @Config(qualifiers = "port")
    public void portraitDeviceWithBothIdsPlaysThePortraitVideoEvenWhenTheAmpersandIsEncoded() {
        // The ampersand is percent-encoded as %26 and must still separate the two ids. On a
        // portrait device the portrait id wins and the orientation is locked to sensor portrait.
        VideoViewActivity player = play("https://x/video?videoID=land%26portraitID=port");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertTrue(embed(player).contains("/embed/port?"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void portraitOnlyLinkPlaysNothingOnARotatingBuild() {
        // With sw600dp, portrait_only is false, so the portrait id is ignored. Since the link has
        // no videoID, the embed path carries an empty id.
        VideoViewActivity player = play("https://x/video?portraitID=port");
        assertFalse(player.getResources().getBoolean(R.bool.portrait_only));
        assertTrue(embed(player).contains("/embed/?"));
    }

    @Test
    public void attachmentLimitsCountWholeKibibytes() throws Exception {
        // Sizes are given in bytes and limits in KiB, and both are compared as whole KiB: 2047
        // bytes is 1 KiB, 2048 bytes is 2 KiB, and the total of 4095 bytes is 3 KiB, above the
        // upload limit of 2.
        Form form = FormJobsBase.oneSectionForm("<attachmentfield id='a' title='A' maxFileSize='2' maxUploadSize='2'>"
                + "<file id='f1' resourceId='R1' name='a.pdf' size='2047'/><file id='f2' resourceId='R2' name='b.pdf' size='2048'/>"
                + "</attachmentfield>");
        AttachmentField field = (AttachmentField) form.getSheet().getSections().get(0).getSubElements().get(0);
        AttachedFile small = field.getFiles().get(0);
        AttachedFile limit = field.getFiles().get(1);
        assertTrue(field.isFileSizeValid(small));   // 1 KiB < 2
        assertFalse(field.isFileSizeValid(limit));  // 2 KiB is not below 2
        assertEquals(3, field.getCurrentTotalSize()); // 4095 bytes
        assertTrue(field.getCurrentTotalSize() > field.getMaxUploadSize());
    }

    @Test
    public void imageAddedToAFieldWithOneSourceIsKeptInTheSource() throws Exception {
        Form form = FormJobsBase.oneSectionForm("<imagefield id='i1' uid='photos' title='Photos'><image id='p1' resourceId='IMG-1'/></imagefield>"
                + "<imagefield id='i2' title='Overview'><sourcefield source='photos'/></imagefield>");
        ImageField photos = (ImageField) form.getSheet().getSections().get(0).getSubElements().get(0);
        ImageField overview = (ImageField) form.getSheet().getSections().get(0).getSubElements().get(1);
        // the form screen's session (kept under the signed-in account), whose id the image fields read
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            ESQAccountManager.getInstance().setCurrentAccount(new ESQAccount("tester@example.org", null));
        }
        // sessionID is static and read by every image field. The finally block resets it so that
        // it does not carry over into other tests.
        ImageField.sessionID = EditSessionProvider.getInstance().createFormEditSession(form, "tickets", false).getSessionId();
        try {
            assertTrue(overview.isEditable());
            Image added = new Image();
            added.setResourceId("IMG-2");
            // The image is added through the overview field, but it is stored in the "photos"
            // source. The overview then shows both source images by reading that source.
            overview.addResource(added);
            assertEquals(2, overview.getImages().size());
            assertTrue(photos.getImages().contains(added));
        } finally {
            ImageField.sessionID = null;
        }
    }

    private static VideoViewActivity play(String uri) {
        // The intent is built by the same IntentUtils call the app uses, so the link is parsed
        // just as it would be in the app.
        return Robolectric.buildActivity(VideoViewActivity.class, IntentUtils.getVideoViewIntent(Uri.parse(uri))).setup().get();
    }

    private static String embed(VideoViewActivity player) {
        WebView web = player.findViewById(R.id.webViewVideo);
        // This returns the HTML from the WebView's last loadData call, which is where the embed
        // path appears.
        return shadowOf(web).getLastLoadData().data;
    }
}
