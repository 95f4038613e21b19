/*
 * Robolectric tests for the help screens opened from the drawer. They cover the FAQ's groups,
 * questions and answers; the feedback form with a picture taken through the gallery and crop
 * screens; the title check; removing a picture before sending; and the contact details page. Sent
 * queries and uploaded files are read back from the ProfileRoutes area and the file map of
 * AppDriver's backend.
 */
package com.cybevan.main.app.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.CustomViews.imagecropper.CropImage;
import com.cybevan.main.app.Feeds.Activity.ContactUsActivity;
import com.cybevan.main.app.Feeds.Activity.Help;
import com.cybevan.main.app.Feeds.Activity.HelpActivity;
import com.cybevan.main.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * A RecyclerView binds its rows only during layout; without this,
     * findViewHolderForAdapterPosition returns null for every position.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
    }

    @Test
    public void faqGroupsOpenToQuestionsAndAnswers() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_faq);
        assertTrue(app.describe(), app.current instanceof HelpActivity);
        RecyclerView groups = app.current.findViewById(R.id.faqRecyclerView);
        layout(groups);
        // Position 0 of the FAQ must be the "Account" group.
        View account = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Account", ((TextView) account.findViewById(R.id.listTitle)).getText().toString());
        account.findViewById(R.id.iconadd).performClick();
        RecyclerView questions = account.findViewById(R.id.navRV);
        assertEquals(View.VISIBLE, questions.getVisibility());
        layout(questions);
        View first = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("How do I create an account?", ((TextView) first.findViewById(R.id.questiontextTV)).getText().toString());
        // Tapping a question's row reveals its answer view, whose text must mention the OTP.
        first.findViewById(R.id.parentLL).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.lowerViewItem).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.answertextTV)).getText().toString().contains("OTP"));
    }

    @Test
    public void feedbackWithAPictureUploadsItAndSendsTheQuery() throws Exception {
        AppDriver app = new AppDriver();
        Activity main = app.signInToMain("9876543210", "asha@123");
        // Granting camera and storage permissions up front means the picture flow starts no
        // permission request, so the next started activity is the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Drawer.open(app, R.string.nav_help_feedback);
        Activity help = app.current;
        assertTrue(app.describe(), help instanceof Help);
        ((android.widget.RadioGroup) help.findViewById(R.id.optionRG)).findViewWithTag("Bug report").performClick();
        app.type(R.id.addtitleET, "Video does not play");
        app.type(R.id.adddescriptionET, "The second lecture stops after a minute.");

        // A picture from the gallery, through the app's crop screen.
        app.click(R.id.addimageLL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        // The dialog's negative button chooses the gallery, so Help's next request for a result is
        // an ACTION_GET_CONTENT intent.
        ShadowActivity.IntentForResult gallery = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = new File(help.getCacheDir(), "screen.png");
        // A real 40 by 30 PNG file is written so the crop screen has an image it can decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // receiveResult hands the picked file's URI back to Help, as the gallery would, and Help
        // then asks for the crop screen.
        shadowOf(help).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(help).getNextStartedActivityForResult();
        Activity cropScreen = app.start(CropImage.class, crop.intent);
        cropScreen.findViewById(R.id.cropSaveBtn).performClick();
        shadowOf(help).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // app.current is set back to Help so the following clicks and settle act on the feedback
        // form, not the crop screen.
        app.current = help;
        app.settle();
        // The picture preview becomes visible once the cropped image is back.
        assertEquals(View.VISIBLE, help.findViewById(R.id.imageRL).getVisibility());

        app.click(R.id.submitBtn);
        List<ProfileRoutes.Query> queries = app.backend().area(ProfileRoutes.class).queries;
        assertEquals(1, queries.size());
        ProfileRoutes.Query q = queries.get(0);
        assertEquals("1", q.user_id);
        assertEquals("Bug report", q.category);
        assertEquals("Video does not play", q.title);
        // The query's file value is a URI whose path lies under feedback_images and is present in
        // the backend's files, so the upload finished before the query was sent.
        String path = Uri.parse(q.file).getPath();
        assertTrue(q.file, path.contains("feedback_images"));
        assertTrue(path, app.backend().files.containsKey(path));
        // A sent query closes the form.
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackNeedsATitleAndSendsNothingWithoutIt() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_help_feedback);
        app.type(R.id.adddescriptionET, "Something is wrong");
        app.click(R.id.submitBtn);
        // With no title, the title field gets an error, no query reaches the backend, and the form
        // stays open.
        assertTrue(((EditText) app.current.findViewById(R.id.addtitleET)).getError() != null);
        assertTrue(app.backend().area(ProfileRoutes.class).queries.isEmpty());
        assertTrue(!app.current.isFinishing());
    }

    @Test
    public void aRemovedPictureIsNotUploadedAndTheQueryStillGoes() throws Exception {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_help_feedback);
        Help help = (Help) app.current;
        File picture = new File(help.getCacheDir(), "crop.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // imagePath attaches the picture directly, skipping the gallery and crop screens.
        help.imagePath(picture.getPath());
        assertEquals(View.VISIBLE, help.findViewById(R.id.imageRL).getVisibility());
        // Deleting the picture before sending must leave the query's file empty and upload nothing
        // under feedback_images.
        app.click(R.id.deleteIV);
        app.type(R.id.addtitleET, "Payment page");
        app.type(R.id.adddescriptionET, "Card payment fails.");
        app.click(R.id.submitBtn);
        List<ProfileRoutes.Query> queries = app.backend().area(ProfileRoutes.class).queries;
        assertEquals(1, queries.size());
        assertEquals("", queries.get(0).file);
        for (String path : app.backend().files.keySet()) assertTrue(path, !path.contains("feedback_images"));
    }

    @Test
    public void contactUsShowsTheInstitutesDetails() {
        AppDriver app = new AppDriver();
        app.signInToMain("9876543210", "asha@123");
        Drawer.open(app, R.string.nav_contact_us);
        assertTrue(app.current instanceof ContactUsActivity);
        // The contact page must show the email, street and phone values the backend serves.
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("office@academy.invalid"));
        assertTrue(texts.contains("Main Road"));
        assertTrue(texts.contains("0000000000"));
    }
}
