/*
 * Drives the learn-share screens end to end under Robolectric against the test server from
 * AppTestBase: the feed, publishing with album and camera photos and a picked file, the detail
 * screen's likes and comments, the user's own shares and deleting one, and discovery's article
 * paging. Each test logs in, seeds or reads the server state, opens screens through clicks and the
 * started intents, and waits on conditions built by the helpers at the bottom. The helpers share
 * the main looper. offline works by swapping the static Constant.API_BASE_URL and restoring it.
 * MediaProvider keeps a static file list that the camera test reads back by index.
 */
package com.selberix.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.DiscoveryActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.LearnShareActivity;
import com.selberix.activity.LearnShareDetailActivity;
import com.selberix.activity.MainActivity;
import com.selberix.activity.MyShareActivity;
import com.selberix.activity.PhotoBrowseActivity;
import com.selberix.activity.PickerFileActivity;
import com.selberix.activity.SelectPhotoActivity;
import com.selberix.activity.SendLearnShareActivity;
import com.selberix.fragment.MyFileFragment;
import com.selberix.hwzx.R;
import com.selberix.model.PhotoModel;
import com.selberix.model.PhotoSerializable;
import com.selberix.utils.EventBusUtils;
import com.selberix.zsbyw.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Learn-share: feed, publish with photos and files, like and comment, my shares and delete (J14-J17). */
public class LearnShareTest extends AppTestBase {

    /**
     * Covers the feed's four seeded rows, a share with photos but no files, a file that downloads
     * and then opens, and a second page that ends the list without a toast.
     */
    @Test
    public void feedShowsTheSharesWithImagesAndFilesAFileDownloadsAndOpensAndPagingEndsQuietly() throws Exception {
        login("zhangwei", "123456");
        MainActivity main = launch(MainActivity.class);
        ((GridView) main.findViewById(R.id.function_gridview)).performItemClick(null, 5, 5);
        final LearnShareActivity feed = follow(main, LearnShareActivity.class);
        final ListView list = (ListView) feed.findViewById(R.id.listview);
        idleUntil(rows(list, 4));
        assertEquals(Arrays.asList("期中复习资料整理好了，欢迎下载。", "推荐一本好书《给教师的建议》。",
                "今天的公开课现场照片。", "分享一份新学期教学计划模板。"), contents(list));
        // Row index 2 is the photo share: it has two images, so the file grid is hidden.
        View photos = row(list, 2);
        assertEquals(Arrays.asList("李娜", "2", "1"), Arrays.asList(text(photos, R.id.sharer),
                text(photos, R.id.like_num), text(photos, R.id.comment_num)));
        assertEquals(2, ((GridView) photos.findViewById(R.id.grid_img)).getAdapter().getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.grid_file).getVisibility());

        // The file of the newest share downloads into File_Path, then the same button opens it.
        GridView files = (GridView) row(list, 0).findViewById(R.id.grid_file);
        // The cell is built directly from the adapter, so its button is the one the adapter wires
        // for item 0.
        final View cell = files.getAdapter().getView(0, null, files);
        assertEquals("期中复习提纲.txt", text(cell, R.id.file_name));
        final File saved = new File(Constant.File_Path + "期中复习提纲.txt");
        // Deleted first so the first click downloads rather than opens, and the wait below sees a
        // freshly written file.
        saved.delete();
        cell.findViewById(R.id.operateBtn).performClick();
        final byte[] expected = "第一章 复习要点\n第二章 复习要点\n".getBytes(StandardCharsets.UTF_8);
        // The download runs off the main thread, so the wait checks both that the file exists and
        // that its full bytes match. Existence alone could pass on a partly written file.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return saved.exists() && Arrays.equals(expected, Files.readAllBytes(saved.toPath()));
            }
        });
        // With the file now present, the same button fires an ACTION_VIEW for the saved file's uri
        // instead of downloading again.
        cell.findViewById(R.id.operateBtn).performClick();
        Intent open = nextStarted(feed);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());

        // Scrolling to the footer asks for page 2; the server's "no more data" ends the list quietly.
        list.setSelection(list.getCount() - 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(shows(feed, "暂无更多数据..."));
        // The adapter count still includes one footer, so 4 data rows means page 2 appended
        // nothing.
        assertEquals(4, list.getAdapter().getCount() - 1);
        assertNull(latestToast());
    }

    @Test
    public void publishingUploadsPhotosAndFilesOneByOneAndTheFeedShowsTheNewShare() throws Exception {
        login("zhangwei", "123456");
        // Registers the stub media store, so the camera flow can turn the file it wants written
        // into a content uri.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        image(new File(root, "DCIM/album.jpg"));
        File doc = new File(root, "Documents/课程安排.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "周一 语文\n".getBytes(StandardCharsets.UTF_8));

        LearnShareActivity feed = launch(LearnShareActivity.class);
        feed.findViewById(R.id.operate_img).performClick();
        final SendLearnShareActivity send = follow(feed, SendLearnShareActivity.class);
        ((EditText) send.findViewById(R.id.share_content)).setText("春游照片和安排");

        // A photo from the album, chosen on the picker's grid.
        tap(send.findViewById(R.id.add_image_btn));
        // In the add-image dialog, list item 1 leads to the album picker and item 0 to the camera,
        // as the two taps here use them.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = nextStarted(send);
        SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        ((GridView) album.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        album.findViewById(R.id.oprate_text).performClick();
        // Hands the album's result intent straight back to the sender, as the system would on
        // return.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // A photo from the camera, which writes where the screen asked it to: a file named by the
        // date (S32: month counted from 1, day as is).
        String before = new SimpleDateFormat("yyyyMd").format(new Date());
        tap(send.findViewById(R.id.add_image_btn));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        String after = new SimpleDateFormat("yyyyMd").format(new Date());
        Intent camera = nextStarted(send);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The uri's last segment is the index MediaProvider returned, so it finds the very file
        // the screen asked the camera to write.
        File shot = MediaProvider.files.get(Integer.parseInt(output.getLastPathSegment()));
        assertTrue(shot.getName(), shot.getName().startsWith(before) || shot.getName().startsWith(after));
        // Written only now, as a camera would, with EXIF orientation set to rotate 90 so the
        // upload must turn it.
        image(shot);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A camera result carries no data here; the screen has to read the file it named itself.
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, ((GridView) send.findViewById(R.id.image_gridview)).getAdapter().getCount());

        // A file from the file picker: into Documents, then the file.
        tap(send.findViewById(R.id.add_file_btn));
        Intent choose = nextStarted(send);
        PickerFileActivity picker = Robolectric.buildActivity(PickerFileActivity.class, choose).setup().get();
        clickText((ListView) picker.findViewById(R.id.file_list), "Documents/");
        clickText((ListView) picker.findViewById(R.id.file_list), "课程安排.txt");
        shadowOf(send).receiveResult(choose, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Gives the file grid 500 ms of main-looper time to pick up the chosen file before its
        // count is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, ((GridView) send.findViewById(R.id.grid_file)).getAdapter().getCount());

        // The browser pages through the chosen photos.
        ((GridView) send.findViewById(R.id.image_gridview)).performItemClick(null, 0, 0);
        PhotoBrowseActivity browse = follow(send, PhotoBrowseActivity.class);
        // The browser's title is position/total: first of two photos, then the second after
        // paging.
        assertEquals("1/2", title(browse));
        ((ViewPager) browse.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title(browse));

        send.findViewById(R.id.oprate_text).performClick();
        // Sending uploads each attachment before posting the share, so the wait runs until the
        // screen finishes on its own.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        });
        Intent back = nextStarted(send);
        assertEquals(LearnShareActivity.class.getName(), back.getComponent().getClassName());
        // Two photos (fitted into 480x800 as they are shaped, the camera's one turned as its EXIF
        // says) and the file were uploaded and are served at their urls.
        JsonObject stored = find("content", "春游照片和安排");
        assertEquals("张伟", stored.get("username").getAsString());
        for (int i = 0; i < 2; i++) {
            byte[] img = read(stored.getAsJsonArray("images").get(i).getAsJsonObject().get("url").getAsString());
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(img, 0, img.length, size);
            // Both test images are 40x30. Scaled to fit 480x800 keeping 4:3, the album photo
            // becomes 480x360. The camera photo, turned 90 degrees by its EXIF, becomes 360x480.
            assertEquals(i == 0 ? "480x360" : "360x480", size.outWidth + "x" + size.outHeight);
        }
        JsonObject file = stored.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("周一 语文\n", new String(read(file.get("url").getAsString()), StandardCharsets.UTF_8));

        // The feed is rebuilt from the intent the sender started. It now holds the four seeded
        // shares plus the new one, on top.
        LearnShareActivity again = Robolectric.buildActivity(LearnShareActivity.class, back).setup().get();
        ListView list = (ListView) again.findViewById(R.id.listview);
        idleUntil(rows(list, 5));
        View top = row(list, 0);
        assertEquals("春游照片和安排", text(top, R.id.share_content));
        GridView attached = (GridView) top.findViewById(R.id.grid_file);
        assertEquals("课程安排.txt", text(attached.getAdapter().getView(0, null, attached), R.id.file_name));
        GridView images = (GridView) top.findViewById(R.id.grid_img);
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(null, 1, 1);
        assertEquals("2/2", title(follow(again, PhotoBrowseActivity.class)));
    }

    @Test
    public void aShareIsLikedAndCommentedAndTheCommentIsListed() {
        login("zhangwei", "123456");
        // i from 10 to 21 gives twelve distinct ids, 910 to 921, and hours 10 to 21 for the
        // datetimes.
        for (int i = 10; i < 22; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "9" + i);
            c.addProperty("shareid", "403");
            c.addProperty("uid", "1003");
            c.addProperty("username", "王芳");
            c.addProperty("content", "读后感" + i);
            c.addProperty("datetime", "2025-03-05 " + i + ":00:00");
            server.state().getAsJsonArray("shareComments").add(c);
        }
        LearnShareActivity feed = launch(LearnShareActivity.class);
        ListView list = (ListView) feed.findViewById(R.id.listview);
        idleUntil(rows(list, 4));
        list.performItemClick(null, 1, 1);
        final LearnShareDetailActivity detail = follow(feed, LearnShareDetailActivity.class);
        assertEquals("推荐一本好书《给教师的建议》。", text(detail.getWindow().getDecorView(), R.id.share_content));
        ListView comments = (ListView) detail.findViewById(R.id.listview);
        // The first page of comments holds 10 rows.
        idleUntil(rows(comments, 10));
        // Page 2 fails; the next drag asks for it again, and the one after that finds the end.
        offline(() -> dragToBottom(detail));
        idleUntil(toastShown("网络连接异常，请稍后再试"));
        dragToBottom(detail);
        idleUntil(rows(comments, 12));
        dragToBottom(detail);
        idleUntil(shows(detail, "暂无更多数据..."));

        tap(detail.findViewById(R.id.like_layout));
        idleUntil(toastShown("点赞成功"));
        // The like is stored under uid 1001, the uid this file's seeded shares give to zhangwei.
        assertTrue(find("id", "403").getAsJsonArray("likes").toString().contains("\"1001\""));

        tap(detail.findViewById(R.id.comment_layout));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("这本书我也在读。");
        tap(detail.findViewById(R.id.send));
        idleUntil(toastShown("评论成功"));
        idleUntil(shows(detail, "这本书我也在读。"));
        assertTrue(visibleTexts(detail).contains("张伟"));
        // The list went back to page 1, and so did paging: the next drag brings page 2.
        idleUntil(rows(comments, 10));
        dragToBottom(detail);
        idleUntil(rows(comments, 13));
    }

    @Test
    public void myShareListsOnlyMineAndADeletedShareIsGoneFromTheFeed() {
        login("zhangwei", "123456");
        HwPersonActivity person = launch(HwPersonActivity.class);
        ((ListView) person.findViewById(R.id.me_list)).performItemClick(null, 0, 0);
        MyShareActivity mine = follow(person, MyShareActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        idleUntil(rows(list, 2));
        assertEquals(Arrays.asList("期中复习资料整理好了，欢迎下载。", "分享一份新学期教学计划模板。"), contents(list));

        list.performItemClick(null, 1, 1);
        LearnShareDetailActivity detail = follow(mine, LearnShareDetailActivity.class);
        tap(detail.findViewById(R.id.operate_img));
        // The delete asks for confirmation; only the positive button goes on to the server call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(toastShown("删除成功"));
        assertEquals(MyShareActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        LearnShareActivity feed = launch(LearnShareActivity.class);
        ListView all = (ListView) feed.findViewById(R.id.listview);
        // Three rows remain of the four seeded shares.
        idleUntil(rows(all, 3));
        assertFalse(contents(all).contains("分享一份新学期教学计划模板。"));
    }

    @Test
    public void rulesAndServerAnswers() {
        login("lina", "lina2024");
        SendLearnShareActivity send = launch(SendLearnShareActivity.class);
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请输入分享内容..."));

        LearnShareActivity feed = launch(LearnShareActivity.class);
        ListView list = (ListView) feed.findViewById(R.id.listview);
        idleUntil(rows(list, 4));
        list.performItemClick(null, 0, 0);
        LearnShareDetailActivity detail = follow(feed, LearnShareDetailActivity.class);
        // A share from the feed offers no delete; lina liked share 404 already.
        assertEquals(View.GONE, detail.findViewById(R.id.operate_img).getVisibility());
        tap(detail.findViewById(R.id.like_layout));
        idleUntil(toastShown("您已经点过赞了"));
        // An empty comment is sent, and the server refuses it.
        tap(detail.findViewById(R.id.comment_layout));
        tap(detail.findViewById(R.id.send));
        idleUntil(toastShown("评论内容不能为空"));

        // S26: the (unhosted) file list shows its rows.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFileFragment.newInstance("")).commitNow();
        ListView files = (ListView) host.findViewById(R.id.file_list);
        // The fragment lists three files, with test.mp4 first.
        assertEquals(3, files.getAdapter().getCount());
        assertEquals("test.mp4", text(files.getAdapter().getView(0, null, files), R.id.file_name));
    }

    @Test
    public void anUploadThatFailsOrHoldsNoUrlStopsAndSendingAgainPostsEachAttachmentOnce() throws Exception {
        login("zhangwei", "123456");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/later.jpg");
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/later.txt");
        final SendLearnShareActivity send = launch(SendLearnShareActivity.class);
        ((EditText) send.findViewById(R.id.share_content)).setText("补交的材料");
        // The album result is built by hand, with the fields the sender reads from a PhotoModel:
        // absolute path and file uri.
        PhotoModel chosen = new PhotoModel();
        chosen.setPath_absolute(photo.getPath());
        chosen.setPath_file("file://" + photo.getPath());
        PhotoSerializable album = new PhotoSerializable();
        album.setList(new ArrayList<>(Arrays.asList(chosen)));
        tap(send.findViewById(R.id.add_image_btn));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // The result intent stands in for the album screen's reply, under the extra key
        // photoSerializable.
        shadowOf(send).receiveResult(nextStarted(send), Activity.RESULT_OK, new Intent().putExtra("photoSerializable", album));
        tap(send.findViewById(R.id.add_file_btn));
        // The file picker's reply is given the same way, with Name and Path extras.
        shadowOf(send).receiveResult(nextStarted(send), Activity.RESULT_OK,
                new Intent().putExtra("Name", "later.txt").putExtra("Path", doc.getPath()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        // Neither file is there yet when sent, so the photo's upload fails. A success reply that
        // holds no url (posted as UserManager posts it) stops the chain too, for a photo or a file.
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请选择要上传的文件"));
        // "{}" is a success reply that holds no url. Both the image and the file event must end in
        // the failure toast and not go on to the next step.
        EventBusUtils.postEvent("com.selberix.event.uploadShareImage.success", "{}");
        idleUntil(toastShown("文件上传失败"));
        // The toast record is cleared so the second wait cannot be met by the first failure toast.
        ShadowToast.reset();
        EventBusUtils.postEvent("com.selberix.event.uploadShareFile.success", "{}");
        idleUntil(toastShown("文件上传失败"));
        settle();
        // Still the four seeded shares: nothing was posted.
        assertEquals(4, server.table("shares").size());

        // Once both are there, a second tap sends them, and the share holds each of them once.
        // A tap while that send is under way starts no second one.
        image(photo);
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "补交\n".getBytes(StandardCharsets.UTF_8));
        send.findViewById(R.id.oprate_text).performClick();
        // The second tap comes while the first send is under way. The count of 5 shares and the
        // single image and file below show it started nothing.
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        });
        settle();
        assertEquals(5, server.table("shares").size());
        JsonObject stored = find("content", "补交的材料");
        assertEquals(1, stored.getAsJsonArray("images").size());
        assertEquals(1, stored.getAsJsonArray("files").size());
    }

    @Test
    public void discoveryShowsTheArticlesAfterAFailedFirstLoadAndAsksAgainForAFailedPage() {
        login("zhangwei", "123456");
        for (int i = 0; i < 6; i++) {
            JsonObject a = new JsonObject();
            // The key is spelled articelid in the server state, and it is used as spelled.
            a.addProperty("articelid", "31" + i);
            a.addProperty("title", "往期文章" + i);
            a.addProperty("content", "内容");
            a.addProperty("datetime", "2025-02-0" + (i + 1) + " 10:00:00");
            a.add("likes", new JsonArray());
            server.state().getAsJsonArray("articles").add(a);
        }
        // The first load fails and hides the list; a pull to refresh brings the articles back into view.
        ActivityController<DiscoveryActivity> start = Robolectric.buildActivity(DiscoveryActivity.class);
        // setup runs inside offline, so create and the first load's request both meet the
        // unreachable url.
        offline(start::setup);
        DiscoveryActivity discovery = start.get();
        ListView list = (ListView) discovery.findViewById(R.id.article_listView);
        idleUntil(toastShown("网络连接异常，请稍后再试"));
        assertEquals(View.GONE, list.getVisibility());
        ((PtrFrameLayout) discovery.findViewById(R.id.mPtrFrame)).autoRefresh(true, 0);
        idleUntil(rows(list, 10));
        assertEquals(View.VISIBLE, list.getVisibility());

        // Page 2 fails; the next drag asks for page 2 again.
        ShadowToast.reset();
        offline(() -> dragToBottom(discovery));
        idleUntil(toastShown("网络连接异常，请稍后再试"));
        dragToBottom(discovery);
        // Eleven rows after the retry means page 2 was asked for again and not skipped.
        idleUntil(rows(list, 11));
    }

    @Test
    public void myShareAndTheFeedAskAgainForAPageThatFailed() {
        login("zhangwei", "123456");
        for (int i = 0; i < 9; i++) {
            JsonObject share = new JsonObject();
            share.addProperty("id", "49" + i);
            share.addProperty("uid", "1001");
            share.addProperty("username", "张伟");
            share.addProperty("content", "旧分享" + i);
            // Days 1 to 9 make these the oldest shares, so the one with index 0 sorts last.
            share.addProperty("datetime", "2025-02-0" + (i + 1) + " 10:00:00");
            for (String key : new String[] {"images", "files", "likes"}) {
                share.add(key, new JsonArray());
            }
            server.state().getAsJsonArray("shares").add(share);
        }
        final MyShareActivity mine = launch(MyShareActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.listview);
        idleUntil(rows(list, 10));
        offline(() -> scrollToEnd(mine, list));
        idleUntil(toastShown("网络连接异常，请稍后再试"));
        scrollToEnd(mine, list);
        idleUntil(rows(list, 11));
        // Row 11, index 10, is the oldest own share, which proves page 2 came from the start of
        // the second page.
        assertEquals("旧分享0", text(row(list, 10), R.id.share_content));

        final LearnShareActivity feed = launch(LearnShareActivity.class);
        final ListView all = (ListView) feed.findViewById(R.id.listview);
        idleUntil(rows(all, 10));
        ShadowToast.reset();
        offline(() -> scrollToEnd(feed, all));
        idleUntil(toastShown("网络连接异常，请稍后再试"));
        scrollToEnd(feed, all);
        // The feed has the 4 seeded shares plus these 9, so 13 rows once page 2 arrives.
        idleUntil(rows(all, 13));
    }

    // ---------------------------------------------------------------- helpers

    /** Runs the action with the app server out of reach, as when the network is down. */
    private static void offline(Runnable action) {
        // The real base url is saved so finally can restore it, even when the action throws.
        String online = Constant.API_BASE_URL;
        // Appending a suffix keeps the same host but turns every API path into one the server does
        // not serve.
        Constant.API_BASE_URL = server.apiBaseUrl() + "-offline";
        try {
            action.run();
            // The looper idles before the url is restored, so replies to requests started by the
            // action arrive while it is still unreachable.
            shadowOf(getMainLooper()).idle();
        } finally {
            Constant.API_BASE_URL = online;
        }
    }

    /** Scrolls the list to its footer and lets it come to rest there, as a finger would. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
        // setSelection moves to the last data row. The pause lets the list lay out before the idle
        // scroll state is reported.
        list.setSelection(list.getCount() - 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // onScrollStateChanged is called directly, since Robolectric does not fling the list. The
        // screen decides from the list's position whether to load more.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lays the screen out and drags its scroll view to the bottom, as a finger would. */
    private static void dragToBottom(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the window at its current size, so the scroll view and its child
        // have real heights to scroll with.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        ViewGroup scroll = (ViewGroup) activity.findViewById(R.id.scrollView);
        // Scrolls so the bottom of the only child meets the bottom of the viewport, i.e. the
        // largest scroll offset.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        long now = SystemClock.uptimeMillis();
        // A move event at the bottom makes the scroll view's own touch handling run, and that
        // handling asks the screen for the next page.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
    }


    /**
     * Counts data rows only: the footer views are subtracted, and a list with no adapter yet never
     * matches.
     */
    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count;
            }
        };
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build and bind a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> contents(ListView list) {
        List<String> r = new ArrayList<>();
        // Walks data rows only, reading each share's content text, in list order.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            r.add(text(row(list, i), R.id.share_content));
        }
        return r;
    }

    private static void clickText(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each adapter item to the name with equals, so items must be the plain
            // strings shown, such as Documents/ with its slash.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the entry is not listed, rather than tapping nothing.
        throw new AssertionError(name + " not listed");
    }

    /** A tap, then the frame after it (ButterKnife's clicks ignore a second tap in the same frame). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The text is on screen once the views are laid out again (the frame clock is advanced). */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Each check advances the clock by 20 ms first, so a waiting layout pass can run
                // before the visible texts are read.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                return visibleTexts(activity).contains(text);
            }
        };
    }

    private static String title(Activity activity) {
        // The toolbar title holds the browser's position text, such as 1/2.
        return text(activity.getWindow().getDecorView(), R.id.toolbar_title);
    }

    private static JsonObject find(String key, String value) {
        for (JsonObject share : server.table("shares")) {
            // Returns the first stored share whose field equals the value. A share missing the key
            // fails here.
            if (value.equals(share.get(key).getAsString())) {
                return share;
            }
        }
        throw new AssertionError("no share with " + key + " " + value);
    }

    private static void image(File file) throws Exception {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // A 40x30 image, a 4:3 shape, so the scaled sizes in the publish test can be checked
        // exactly.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        // JPEG at quality 90, written as a real file, so decoding and EXIF edits work on it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The phone's media store, as far as starting the camera uses it: a scanned file gets a content uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can reach it without the provider instance. The index of each file is
         * the id in its uri.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The arg is the path of the file to scan. The file is stored in order and its index
            // is returned in a content uri under EXTRA_STREAM, so the first call gives id 0.
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
            return out;
        }

        /**
         * All other provider methods return nothing, since the camera flow only uses call.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns zero or less, then returns the bytes in the order they came.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
