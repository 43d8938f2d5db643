/*
 * Shows a bitmap in a full-screen dialog. When sharing is requested, it writes the bitmap as a PNG
 * into an app files subdirectory on a background task and exposes it through a FileProvider
 * content URI. The Facebook, Instagram, generic, Messenger and WhatsApp handlers each return early
 * until that URI exists. Facebook, and Messenger when installed, are passed on as EventBus events;
 * the others start activities directly and fall back to store pages. Download copies the saved PNG
 * into the public Pictures/images folder, through MediaStore on Android 10 and later or by a file
 * copy before that.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

import events.MessengerShareEvent;
import events.FacebookShareEvent;
import events.RequestPermissionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.greenrobot.eventbus.EventBus;

import app.helpers.AnalyticsLogger;
import app.helpers.FilePaths;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ViewImageDialog extends AppCompatDialog {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.messengerButton)
    View messengerBtn;
    @BindView(R.id.dialogRoot)
    ViewGroup root;
    @BindView(R.id.linearLayout2)
    ViewGroup socialBtnsRoot;
    @BindView(R.id.socialScrollView)
    HorizontalScrollView socialScrollView;
    @BindView(R.id.whatsappButton)
    View  whatsappBtn;

    /**
     * Set only in onPostExecute after a successful write; while it is null, onDownloadButton
     * returns without copying.
     */
    private File imageFile;
    /**
     * Content URI for imageFile under the "com.rennonix.fileprovider" authority; every share
     * handler does nothing while it is null, including taps made before the background save
     * finishes.
     */
    private Uri shareUri;

    /**
     * With share false, no file is written, so shareUri and imageFile stay null and the share and
     * download handlers do nothing.
     */
    public ViewImageDialog(Context context, Bitmap bitmap, boolean share) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_view_image);
        setCancelable(true);
        // Must follow setContentView, because the bound fields are null until this call finds them
        // in the layout.
        ButterKnife.bind(this);
        // Hidden when Messenger is not installed; onMessengerClick makes the same
        // check again at click time.
        if(!MessengerUtils.hasMessengerInstalled(App.getAppContext())){
            messengerBtn.setVisibility( View.GONE);
        }
        // Built only to test whether an activity in the WhatsApp package resolves ACTION_SEND; it
        // is never started.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        intent.setPackage("com.whatsapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");
        if( App.getAppContext().getPackageManager().resolveActivity(intent, 0) == null ){
            whatsappBtn.setVisibility( View.GONE);
        }

        image.setImageBitmap(bitmap);

        if(share){
            // The save runs asynchronously, so the buttons shown below stay inert until
            // onPostExecute sets shareUri.
            saveBitmapToFile(bitmap);

            root.setBackgroundResource(R.drawable.bg_share);
            socialBtnsRoot.setVisibility(View.VISIBLE);
        }
    }
    // region Bitmap to file for share
    private void saveBitmapToFile(final Bitmap bitmap) {
           // doInBackground writes the file on a worker thread, and onPostExecute runs on the main
           // thread, where it can set fields and change views.
           new AsyncTask<Void, Void, File>(){
               @Override
               protected File doInBackground(Void... voids) {
                   File f = FilePaths.getFilesSubdir();
                   try {
                       f.mkdirs();
                       // A fixed name, so each share overwrites the previous image; the old file
                       // is deleted before writing.
                       final File imageFile = new File(f, "image.png");
                       if (imageFile.exists())
                           imageFile.delete();
                       try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                           // PNG is lossless, so the quality value 100 is ignored.
                           bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                           fos.flush();
                       }
                       return imageFile;
                   } catch (IOException e) {
                       e.printStackTrace();
                       // On failure, onPostExecute gets null and leaves shareUri unset, so the
                       // share buttons stay inert.
                       return null;
                   }
               }

               @Override
               protected void onPostExecute(File file) {
                   if(file != null){
                       imageFile = file;
                       // getUriForFile throws if the file is not under a path configured for this
                       // authority.
                       shareUri = FileProvider.getUriForFile(App.getAppContext(), "com.rennonix.fileprovider", file);
                       socialBtnsRoot.setVisibility(View.VISIBLE);
                   }
               }
           }.execute();
    }

    // endregion

    // region Buttons Actions
    @OnClick(R.id.facebookButton)
    void onFacebookButton() {
        if(shareUri == null)
            return;


        // The photo uses the content URI, with the store link as its caption.
        SharePhoto sPhoto = new SharePhoto.Builder()
               .setImageUrl(shareUri)
                .setCaption("https://play.google.com/store/apps/details?id=com.rennonix.color.by.number").build();


        SharePhotoContent sPhotoContent = new SharePhotoContent.Builder()
                .addPhoto(sPhoto)
                .build();

        // The dialog shows no share screen itself; the subscriber to FacebookShareEvent does the
        // sharing.
        EventBus.getDefault().post(new FacebookShareEvent(sPhotoContent));
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"Facebook");
    }

    @OnClick(R.id.instagramButton)
    void onInstagramButton() {
        if(shareUri == null)
            return;

        // Two intents: a story intent offered as an extra first choice, and a plain ACTION_SEND to
        // the Instagram package that the chooser is built from.
        Intent storiesIntent = new Intent("com.instagram.share.ADD_TO_STORY");
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("image/*");
        intentShare.putExtra(Intent.EXTRA_STREAM, shareUri);
        intentShare.setPackage("com.instagram.android");
        intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        storiesIntent.setDataAndType(shareUri, "image/png");
        storiesIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        storiesIntent.setPackage("com.instagram.android");
        storiesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        storiesIntent.putExtra("content_url", "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");
        // Grants read access on the URI to the Instagram package directly, so it can read the
        // image whichever intent it receives.
        App.getAppContext().grantUriPermission("com.instagram.android", shareUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(intentShare, App.getAppContext().getString(R.string.com_facebook_share_button_text));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{storiesIntent});

        // Verify that the intent will resolve to an activity
        if (App.getAppContext().getPackageManager().resolveActivity(chooserIntent, 0) != null)
                getContext().startActivity( Intent.createChooser(chooserIntent,null) );
        else {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
            } catch ( android.content.ActivityNotFoundException ignored1) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                } catch (android.content.ActivityNotFoundException ignored) {}
            }
        }
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"Instagram");
    }

    @OnClick(R.id.shareButton)
    void onShareButton() {
        if(shareUri == null)
            return;

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // The image goes as a stream extra, and the store link as text for apps that take text.
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");

        getContext().startActivity(Intent.createChooser(share, null));
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"Share");
    }

    @OnClick(R.id.messengerButton)
    void onMessengerClick(){
        if(shareUri == null)
            return;

        // Used only when Messenger is installed; otherwise an ACTION_SEND aimed at the
        // com.facebook.mlite package is tried instead.
        ShareToMessengerParams messengerParams = ShareToMessengerParams
                .newBuilder(shareUri, "image/png")
                .setMetaData("https://play.google.com/store/apps/details?id=com.rennonix.color.by.number")
                .build();

        if (MessengerUtils.hasMessengerInstalled(App.getAppContext()))
            EventBus.getDefault().post(new MessengerShareEvent(messengerParams));
        else {

        Intent share = new Intent(Intent.ACTION_SEND);

        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        share.setPackage("com.facebook.mlite");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");
            // If that package does not resolve, the Messenger store page opens instead;
            // ActivityNotFoundException from either start is swallowed.
            ResolveInfo facebook = App.getAppContext().getPackageManager().resolveActivity(share, 0 );
           try {
           if( facebook != null){
                getContext().startActivity(Intent.createChooser(share, null));
            }
           else{
                 getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.orca")));
            }
            }catch ( android.content.ActivityNotFoundException ignored1) {

            }
        }

        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"Messenger");
    }

    @OnClick(R.id.whatsappButton)
    void onWhatsAppClick(){
        if(shareUri == null)
            return;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        share.setPackage("com.whatsapp");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonix.color.by.number");
        try {
           // Started from the application context, which is not an activity, so
           // FLAG_ACTIVITY_NEW_TASK is required. The fallbacks try the market: link, then the
           // https store page.
           App.getAppContext().startActivity(share);
        } catch (android.content.ActivityNotFoundException ignored) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
            } catch (android.content.ActivityNotFoundException ignored1) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                } catch (android.content.ActivityNotFoundException ignored2) {
                    }
            }
        }
        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"WhatsApp");
    }

    // endregion

    // region Buttons Actions
    @OnClick(R.id.downloadButton)
    void onDownloadButton(){

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

            // Only the copy into the public folder before Android 10 needs the write permission.
            // The check runs before the imageFile check, so a missing permission posts a request
            // event and returns even when nothing has been saved; the user must tap again once it
            // is granted.
            if( currentApiVersion < Build.VERSION_CODES.Q && App.getAppContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new RequestPermissionEvent(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                return;
            }

        // Null until the background save has succeeded, so there is nothing to copy yet.
        if(imageFile == null)
            return;

        File imgFile = null;
        try {
            // On Android 10 and later, it inserts a MediaStore row named by FilePaths under
            // Pictures/images, then decodes the saved PNG and compresses it again into that row's
            // stream.
            if (currentApiVersion >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = App.getAppContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FilePaths.createImageFileName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "images");
                 Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // If insert fails, it returns silently with no toast.
                if (imageUri == null)
                    return;
                try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.flush();
                } catch (IOException e) {
                    // A failed write leaves no entry; the catch below shows no completion message
                    resolver.delete(imageUri, null, null);
                    throw e;
                }

            } else {
                // Before Android 10, it copies the saved file's bytes unchanged into
                // Pictures/images on external storage, with no decode.
                File exportDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "images");
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                if (imageFile == null)
                    return;

                imgFile = new File(exportDir, FilePaths.createImageFileName());
                try {
                    // A failure here is only logged; the FileOutputStream below creates the file
                    // itself or fails, and that failure returns.
                    imgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try(FileChannel dst = new FileOutputStream(imgFile).getChannel();
                    FileChannel src = new FileInputStream(imageFile).getChannel())
                {
                    src.transferTo(0, src.size(), dst);
                }  catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
        } catch (IOException e) {
            // a failed save shows no completion message
            return;
        }

        // imgFile is set only on the legacy path, so only that path sends a media scan; a
        // MediaStore insert is indexed already.
        if(imgFile != null)
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imgFile)));

        // Reached only when no branch above returned early.
        Toast.makeText(getContext(),R.string.download_completed_message,Toast.LENGTH_SHORT).show();

        AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.OnShareClick,"Download");
    }

    @OnClick(R.id.socialLeft)
    void onSocialLeftClick() {
        // Scrolls the social button row 100 pixels left with animation; onSocialRightClick does
        // the same to the right.
        socialScrollView.smoothScrollBy(-100, 0);
    }

    @OnClick(R.id.socialRight)
    void onSocialRightClick() {
        socialScrollView.smoothScrollBy(100, 0);
    }
    // endregion

    @OnClick(R.id.backButton)
    void onBackClick(){
        dismiss();
    }

}
