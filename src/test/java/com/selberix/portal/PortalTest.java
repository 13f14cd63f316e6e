/*
 * Exercises the campus portal, its column lists, the principal's mailbox and the article screens
 * under Robolectric against the fake server's state. Each test logs in, launches a screen, waits
 * until a list holds a given number of data rows, then reads rows as fresh adapter views. Between
 * steps the tests change the server state to drive refreshes, paging and refusals. Refreshes start
 * through PtrFrameLayout.autoRefresh, and paging through scrollToEnd, which hands the idle scroll
 * state to the list's own scroll listener. WebView pages are fetched over HTTP by pageOf, which
 * also reports each load as finished.
 */
package com.selberix.portal;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.ArticleDetalActivity;
import com.selberix.activity.DiscoveryActivity;
import com.selberix.activity.FamilyEducationActivity;
import com.selberix.activity.HotArticleActivity;
import com.selberix.activity.HwCompusPorrtalActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.LearnShareActivity;
import com.selberix.activity.NewsDetailActivity;
import com.selberix.activity.PersidentEmailActivity;
import com.selberix.activity.RankingActivity;
import com.selberix.activity.SendPersidentEmailActivity;
import com.selberix.hwzx.R;
import com.selberix.model.ArticleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Campus portal, principal's mailbox and articles (J6, J7, J8, J18, J19, J20, J21). */
public class PortalTest extends AppTestBase {

    @Test
    public void portalShowsTheColumnsAndPagesTheHomeColumnsArticles() {
        login("zhangwei", "123456");
        HwCompusPorrtalActivity portal = launch(HwCompusPorrtalActivity.class);
        ListView list = (ListView) portal.findViewById(R.id.listview);
        // The home column's first page holds ten rows.
        idleUntil(rowsIn(list, 10));
        ViewGroup columns = (ViewGroup) portal.findViewById(R.id.header_ll);
        List<String> names = new ArrayList<>();
        // Column buttons are read in their order in header_ll. That order sets the indices tapped
        // below: 1 is a single-page column, 2 a list column and 4 the mailbox.
        for (int i = 0; i < columns.getChildCount(); i++) {
            names.add(((TextView) columns.getChildAt(i).findViewById(R.id.itemtext)).getText().toString());
        }
        assertEquals(Arrays.asList("校园新闻", "学校简介", "家庭教育", "教学科研", "校长信箱"), names);
        assertEquals("校园新闻", ((TextView) portal.findViewById(R.id.columnName)).getText().toString());
        assertEquals("期中考试安排公布", rowTexts(list, R.id.news_title).get(0));

        // A second page adds two rows for twelve. A further scroll shows the end footer with no
        // toast, so an empty page is not reported as an error.
        scrollToEnd(portal, list);
        idleUntil(rowsIn(list, 12));
        assertEquals("我校举行新学期开学典礼", rowTexts(list, R.id.news_title).get(11));
        scrollToEnd(portal, list);
        idleUntil(showing(portal, "暂无更多数据..."));
        assertNull(latestToast());

        tap(columns.getChildAt(4));
        assertEquals(PersidentEmailActivity.class.getName(), nextStarted(portal).getComponent().getClassName());
        tap(columns.getChildAt(1));
        // A single-page column opens the news detail screen with iscolumn as the string "true" and
        // its column id, rather than a list screen.
        Intent single = nextStarted(portal);
        assertEquals(NewsDetailActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("true", single.getStringExtra("iscolumn"));
        assertEquals("102", single.getStringExtra("columnId"));
        tap(columns.getChildAt(2));
        Intent column = nextStarted(portal);
        // A list column gets both its id and its name, which the column screen shows as its title.
        assertEquals(FamilyEducationActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("103", column.getStringExtra("columnId"));
        assertEquals("家庭教育", column.getStringExtra("columnName"));
        list.performItemClick(null, 1, 1);
        // The row's news id builds the detail page URL on the API base.
        assertEquals(server.apiBaseUrl() + "/v1/page/news/212", nextStarted(portal).getStringExtra("newsUrl"));
    }

    @Test
    public void columnListPagesRefreshesAndOpensArticlesAndASinglePageColumnOpensItsArticle() throws Exception {
        login("zhangwei", "123456");
        // The column screen depends on these two extras: columnId selects the server's articles,
        // and the name is passed for display.
        Intent intent = new Intent().putExtra("columnId", "103").putExtra("columnName", "家庭教育");
        FamilyEducationActivity column = launch(FamilyEducationActivity.class, intent);
        ListView list = (ListView) column.findViewById(R.id.listview);
        idleUntil(rowsIn(list, 3));
        assertEquals(Arrays.asList("如何陪伴孩子度过青春期", "培养孩子的阅读习惯", "合理安排孩子的作息"), rowTexts(list, R.id.news_title));
        // All three articles fit on one page, so the first scroll reaches the end, again without a
        // toast.
        scrollToEnd(column, list);
        idleUntil(showing(column, "暂无更多数据..."));
        assertNull(latestToast());

        // A new article in the column shows after a pull to refresh, without doubling the others.
        JsonObject news = new JsonObject();
        news.addProperty("id", "234");
        news.addProperty("columnid", "103");
        news.addProperty("title", "家校沟通的小技巧");
        news.addProperty("datetime", "2025-03-10 19:00:00");
        news.addProperty("content", "每周和班主任交流一次。");
        server.state().getAsJsonArray("news").add(news);
        ((PtrFrameLayout) column.findViewById(R.id.mPtrFrame)).autoRefresh(true, 0);
        idleUntil(rowsIn(list, 4));
        settle();
        // After the refresh the new article, which has the latest time, sits last, at index 3.
        assertEquals("家校沟通的小技巧", rowTexts(list, R.id.news_title).get(3));

        // Position 0 is the first article; pageOf fetches its page and reports the load as
        // finished.
        list.performItemClick(null, 0, 0);
        NewsDetailActivity detail = follow(column, NewsDetailActivity.class);
        assertTrue(pageOf((WebView) detail.findViewById(R.id.webView)).contains("多倾听、少说教"));

        Intent page = new Intent().putExtra("iscolumn", "true").putExtra("columnId", "102");
        final NewsDetailActivity about = launch(NewsDetailActivity.class, page);
        // The single-page column loads its URL only after its own request returns, so the test
        // waits for a loaded URL before fetching it.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl() != null;
            }
        });
        assertTrue(pageOf((WebView) about.findViewById(R.id.webView)).contains("本校创办于1956年"));
    }

    @Test
    public void principalsMailboxListsTheLettersAndASentLetterIsListed() {
        login("zhangwei", "123456");
        PersidentEmailActivity mailbox = launch(PersidentEmailActivity.class);
        ListView list = (ListView) mailbox.findViewById(R.id.listview);
        idleUntil(rowsIn(list, 3));
        assertEquals(Arrays.asList("陈静", "王芳", "李娜"), rowTexts(list, R.id.name));
        assertEquals("下月起周六上午开放。", rowTexts(list, R.id.reply).get(1));
        // A copy of the first letter keeps that writer but gets new content and a newer time.
        // After the refresh it is listed first, so the order is newest first.
        JsonObject letter = server.table("masterMails").get(0).deepCopy();
        letter.addProperty("content", "操场跑道需要维修。");
        letter.addProperty("datetime", "2025-03-10 09:00:00");
        server.state().getAsJsonArray("masterMails").add(letter);
        ((PtrFrameLayout) mailbox.findViewById(R.id.mPtrFrame)).autoRefresh(true, 0);
        idleUntil(rowsIn(list, 4));
        settle();
        assertEquals("操场跑道需要维修。", rowTexts(list, R.id.content_text).get(0));

        // The write button finishes the mailbox as it opens the send screen, so the mailbox seen
        // after sending is a new one.
        tap(mailbox.findViewById(R.id.operate_img));
        assertTrue(mailbox.isFinishing());
        SendPersidentEmailActivity send = follow(mailbox, SendPersidentEmailActivity.class);
        // An empty letter is refused with a toast and nothing is sent.
        tap(send.findViewById(R.id.oprate_text));
        idleUntil(toastShown("请输入邮件内容..."));
        ((EditText) send.findViewById(R.id.email_content)).setText("建议食堂延长晚餐供应时间。");
        tap(send.findViewById(R.id.oprate_text));
        idleUntil(toastShown("发送成功..."));
        assertTrue(send.isFinishing());

        // The new mailbox lists five letters, the sent one first under the logged-in user's name;
        // the server table agrees with five.
        PersidentEmailActivity again = follow(send, PersidentEmailActivity.class);
        ListView listed = (ListView) again.findViewById(R.id.listview);
        idleUntil(rowsIn(listed, 5));
        assertEquals("张伟", rowTexts(listed, R.id.name).get(0));
        assertEquals("建议食堂延长晚餐供应时间。", rowTexts(listed, R.id.content_text).get(0));
        assertEquals(5, server.table("masterMails").size());
    }

    @Test
    public void discoveryFromThePersonalCentreListsFeaturedArticlesAndItsButtonsOpenTheirScreens() {
        login("zhangwei", "123456");
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        // Row 15 of the personal centre list opens discovery.
        rows.performItemClick(null, 15, 15);
        DiscoveryActivity discovery = follow(person, DiscoveryActivity.class);
        ListView list = (ListView) discovery.findViewById(R.id.article_listView);
        idleUntil(rowsIn(list, 5));
        assertEquals(Arrays.asList("如何设计分层作业", "作文教学的有效方法", "班主任工作的几点体会", "信息技术与学科教学融合",
                "高效课堂的五个关键"), rowTexts(list, R.id.article_title_text));
        // The second row shows its article's like count and comment count as plain numbers.
        assertEquals("3", rowTexts(list, R.id.like_num).get(1));
        assertEquals("1", rowTexts(list, R.id.comment_num).get(1));

        list.performItemClick(null, 1, 1);
        // A tapped article goes to the next screen as a serialized ArticleModel extra; position 1
        // is article 304.
        assertEquals("304", ((ArticleModel) nextStarted(discovery).getSerializableExtra("article")).getArticelid());
        tap(discovery.findViewById(R.id.recommendBtn));
        assertEquals(HotArticleActivity.class.getName(), nextStarted(discovery).getComponent().getClassName());
        tap(discovery.findViewById(R.id.shareBtn));
        assertEquals(LearnShareActivity.class.getName(), nextStarted(discovery).getComponent().getClassName());
        tap(discovery.findViewById(R.id.rankingBtn));
        assertEquals(RankingActivity.class.getName(), nextStarted(discovery).getComponent().getClassName());
    }

    @Test
    public void hotArticlesListOnlyTheHotOnesRefreshAndEndQuietly() {
        login("zhangwei", "123456");
        HotArticleActivity hot = launch(HotArticleActivity.class);
        ListView list = (ListView) hot.findViewById(R.id.listView);
        // Only articles flagged hot are listed. Setting the flag on the fifth article server-side
        // makes the refresh show four.
        idleUntil(rowsIn(list, 3));
        assertEquals(Arrays.asList("作文教学的有效方法", "班主任工作的几点体会", "高效课堂的五个关键"), rowTexts(list, R.id.title));
        server.table("articles").get(4).addProperty("hot", true);
        ((PtrFrameLayout) hot.findViewById(R.id.mPtrFrame)).autoRefresh(true, 0);
        idleUntil(rowsIn(list, 4));
        settle();
        assertTrue(rowTexts(list, R.id.title).contains("如何设计分层作业"));
        scrollToEnd(hot, list);
        idleUntil(showing(hot, "暂无更多数据..."));
        assertNull(latestToast());

        // The row is found by its title rather than a fixed position, since the refresh changed
        // the set of rows.
        int row = rowTexts(list, R.id.title).indexOf("高效课堂的五个关键");
        list.performItemClick(null, row, row);
        assertEquals("301", ((ArticleModel) nextStarted(hot).getSerializableExtra("article")).getArticelid());
    }

    @Test
    public void articleDetailPagesCommentsTakesACommentALikeAndShares() throws Exception {
        login("zhangwei", "123456");
        JsonArray comments = server.state().getAsJsonArray("articleComments");
        // Ten comments on article 301. The hour is "1" plus i-1, so i=1 gives 10 and i=10 gives
        // 19.
        for (int i = 1; i <= 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(320 + i));
            c.addProperty("articleid", "301");
            c.addProperty("uid", "1004");
            c.addProperty("username", "陈静");
            c.addProperty("content", "第" + i + "条读后感");
            c.addProperty("datetime", "2025-03-03 1" + (i - 1) + ":00:00");
            comments.add(c);
        }
        HotArticleActivity hot = launch(HotArticleActivity.class);
        ListView hotList = (ListView) hot.findViewById(R.id.listView);
        idleUntil(rowsIn(hotList, 3));
        // Position 2 of the hot list is article 301.
        hotList.performItemClick(null, 2, 2);
        final ArticleDetalActivity detail = follow(hot, ArticleDetalActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.webView);
        assertTrue(pageOf(web).contains("高效课堂的五个关键"));
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // The first comment page holds ten, newest first: the tenth seed leads. The two older
        // existing comments are left for page 2.
        idleUntil(rowsIn(list, 10));
        settle();
        assertEquals(10, rowTexts(list, R.id.content_text).size());
        assertEquals("第10条读后感", rowTexts(list, R.id.content_text).get(0));

        // Scrolling to the bottom of the page loads the next page of comments.
        ViewGroup scroll = (ViewGroup) detail.findViewById(R.id.scrollView);
        // The scroll view is re-laid out so that measured heights are current. It is then moved to
        // its last offset, content height minus view height, and one ACTION_MOVE is dispatched.
        // That is the event on which the detail screen asks for the next page.
        layout(detail);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
        idleUntil(rowsIn(list, 12));
        assertEquals("写得很实用，受益匪浅。", rowTexts(list, R.id.content_text).get(11));

        // The comment bar opens, and sending an empty comment is refused with a toast.
        tap(detail.findViewById(R.id.comment_layout));
        tap(detail.findViewById(R.id.send));
        idleUntil(toastShown("评论内容不能为空！！！"));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("结构清晰，马上试试。");
        tap(detail.findViewById(R.id.send));
        // A sent comment switches the comment icon to its pressed image. The list reloads from the
        // first page: ten rows with the new comment first under the logged-in user.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return resourceOf((ImageView) detail.findViewById(R.id.comment_img)) == R.mipmap.comment_pressed;
            }
        });
        idleUntil(rowsIn(list, 10));
        settle();
        assertEquals("结构清晰，马上试试。", rowTexts(list, R.id.content_text).get(0));
        assertEquals("张伟", rowTexts(list, R.id.name).get(0));
        // Paging starts again from page 2.
        layout(detail);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
        // Thirteen rows: the twelve stored before plus the new comment, so page 2 brings the
        // remaining three.
        idleUntil(rowsIn(list, 13));

        // A like turns the icon to its pressed image and appends the user's id to the article's
        // likes after the two that were there.
        tap(detail.findViewById(R.id.like_layout));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return resourceOf((ImageView) detail.findViewById(R.id.like_img)) == R.mipmap.icon_like_pressed;
            }
        });
        JsonObject article = server.table("articles").get(0);
        assertEquals("[\"1002\",\"1003\",\"1001\"]", article.get("likes").toString());

        // The share panel opens on share_layout and closes once a target is picked.
        tap(detail.findViewById(R.id.share_layout));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_all_layout).getVisibility());
        tap(detail.findViewById(R.id.qq_share));
        assertEquals(View.GONE, detail.findViewById(R.id.share_all_layout).getVisibility());
        tap(detail.findViewById(R.id.share_layout));
        tap(detail.findViewById(R.id.weixin_share));
        // Shares are checked through the ShareSDK log tag: two entries in order, QQ then WeChat,
        // each carrying the article's page URL.
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
        assertEquals(2, shared.size());
        String url = server.apiBaseUrl() + "/v1/page/article/301";
        assertTrue(shared.get(0).msg, shared.get(0).msg.startsWith("share to QQ: ") && shared.get(0).msg.endsWith("titleUrl=" + url));
        assertTrue(shared.get(1).msg, shared.get(1).msg.startsWith("share to Wechat: ") && shared.get(1).msg.contains("url=" + url));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndANextPageWithRowsHidesTheFooter() {
        login("zhangwei", "123456");
        JsonArray articles = server.state().getAsJsonArray("articles");
        JsonArray mails = server.state().getAsJsonArray("masterMails");
        // Eight copies of the first article and first letter, with new ids for the articles, so
        // each list fills a ten-row first page and has one row over.
        for (int i = 1; i <= 8; i++) {
            JsonObject article = articles.get(0).getAsJsonObject().deepCopy();
            article.addProperty("articelid", String.valueOf(310 + i));
            articles.add(article);
            JsonObject letter = mails.get(0).getAsJsonObject().deepCopy();
            letter.addProperty("content", "第" + i + "封信");
            mails.add(letter);
        }
        HotArticleActivity hot = launch(HotArticleActivity.class);
        ListView list = (ListView) hot.findViewById(R.id.listView);
        idleUntil(rowsIn(list, 10));
        // Removing the first user makes the next page fail with the server's refusal toast. Once
        // the user is restored, scrolling again asks for the same page, which now brings one row.
        JsonElement me = server.state().getAsJsonArray("users").remove(0);
        scrollToEnd(hot, list);
        idleUntil(toastShown("用户不存在"));
        server.state().getAsJsonArray("users").add(me);
        scrollToEnd(hot, list);
        idleUntil(rowsIn(list, 11));
        // A next page that brings rows hides the footer.
        assertEquals(View.GONE, footerOf(list).getVisibility());

        // The mailbox's next page also brings one row and hides the footer.
        PersidentEmailActivity mailbox = launch(PersidentEmailActivity.class);
        ListView letters = (ListView) mailbox.findViewById(R.id.listview);
        idleUntil(rowsIn(letters, 10));
        scrollToEnd(mailbox, letters);
        idleUntil(rowsIn(letters, 11));
        assertEquals(View.GONE, footerOf(letters).getVisibility());
    }

    @Test
    public void rankingsShowTheServersShareAndLikeCounts() {
        login("zhangwei", "123456");
        RankingActivity ranking = launch(RankingActivity.class);
        ListView shares = (ListView) ranking.findViewById(R.id.share_ranking_listview);
        ListView likes = (ListView) ranking.findViewById(R.id.credit_ranking_listview);
        idleUntil(rowsIn(shares, 3));
        idleUntil(rowsIn(likes, 3));
        // Both rankings list the same users in the same order, but with the counts the server
        // gives for shares and for likes.
        assertEquals(Arrays.asList("张伟", "李娜", "王芳"), rowTexts(shares, R.id.sharer));
        assertEquals(Arrays.asList("2", "1", "1"), rowTexts(shares, R.id.share_num));
        assertEquals(Arrays.asList("张伟", "李娜", "王芳"), rowTexts(likes, R.id.sharer));
        assertEquals(Arrays.asList("4", "2", "0"), rowTexts(likes, R.id.credit_num));
    }

    @Test
    public void articleDetailShowsTheServersRefusalsOfALikeAndAComment() throws Exception {
        login("zhangwei", "123456");
        DiscoveryActivity discovery = launch(DiscoveryActivity.class);
        ListView list = (ListView) discovery.findViewById(R.id.article_listView);
        idleUntil(rowsIn(list, 5));
        // Position 3 of the discovery list is article 302.
        list.performItemClick(null, 3, 3);
        ArticleDetalActivity detail = follow(discovery, ArticleDetalActivity.class);
        pageOf((WebView) detail.findViewById(R.id.webView));

        // zhangwei has already liked article 302.
        tap(detail.findViewById(R.id.like_layout));
        idleUntil(toastShown("您已经点过赞了"));

        // The article is withdrawn meanwhile: the refusal is shown, not taken as sent.
        server.state().getAsJsonArray("articles").remove(1);
        tap(detail.findViewById(R.id.comment_layout));
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("好文章");
        tap(detail.findViewById(R.id.send));
        idleUntil(toastShown("文章不存在"));
        settle();
        // The comment icon stays normal, so the refusal was not taken as a sent comment.
        assertEquals(R.drawable.ic_comment_normal, resourceOf((ImageView) detail.findViewById(R.id.comment_img)));
    }

    @Test
    public void anEmptyFeatureListIsHiddenQuietlyAndAnUnknownColumnIsReported() {
        login("zhangwei", "123456");
        // Replacing the articles with an empty array leaves discovery nothing to list, and it
        // hides the list without a toast.
        server.state().add("articles", new JsonArray());
        DiscoveryActivity discovery = launch(DiscoveryActivity.class);
        final View list = discovery.findViewById(R.id.article_listView);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.GONE;
            }
        });
        assertNull(latestToast());

        launch(FamilyEducationActivity.class, new Intent().putExtra("columnId", "999").putExtra("columnName", "旧栏目"));
        // An unknown column id is reported through the server's refusal toast.
        idleUntil(toastShown("栏目不存在"));
    }

    // ------------------------------------------------------------------ helpers

    private static Callable<Boolean> rowsIn(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // With no adapter yet, the condition is false. Headers and footers are subtracted
                // so that only data rows count.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        };
    }

    /** The text of one view of every data row of a list, top to bottom. */
    private static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Starts after the headers and ends before the footers.
        int end = list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = list.getHeaderViewsCount(); i < end; i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View footerOf(ListView list) {
        // Treats the adapter's last view as the footer and builds a fresh one, so its visibility
        // can be read.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Lays the screen out again, as the next frame would. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measures at the decor's current size with exact specs and lays it out at that size. This
        // brings measured heights and scroll positions up to date without waiting for a frame.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would. */
    private static void scrollToEnd(Activity activity, ListView list) {
        // Selects the last data row, and the layout then brings it into view. The list's own
        // scroll listener is then told that scrolling went idle, which starts the end-of-list
        // handling the tests check.
        list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
        layout(activity);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A tap, then the main looper runs what it queued (ButterKnife re-enables clicks there). */
    private static void tap(View view) {
        // performClick returns false when no listener handled the click, so the assertion catches
        // taps on views that ignore them.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }


    /**
     * Fetches the page the WebView was asked to load from the server, as the browser would, and
     * tells the screen each load (a reload included) has finished; returns the page.
     */
    private static String pageOf(WebView web) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // Reads the URL the WebView was last asked to load; a status other than 200 fails the
        // test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the body in chunks of up to 4096 bytes until read stops returning bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // onPageFinished is called once plus once per reload, so a screen that reloaded its
        // WebView sees each of those loads complete.
        for (int i = 0; i <= shadow.getReloadInvocations(); i++) {
            shadow.getWebViewClient().onPageFinished(web, url);
        }
        // Decodes the body as UTF-8 for the text checks.
        return out.toString("UTF-8");
    }

    private static int resourceOf(ImageView image) {
        // The resource id the image's current drawable was created from, used to tell pressed
        // icons from normal ones.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
