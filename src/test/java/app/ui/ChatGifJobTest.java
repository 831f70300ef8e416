/*
 * Starts the GIF picker from the chat's input bar and waits for three trending GIFs. It searches
 * by a word and taps the single result. It then hands the picker's result back to the chat. The
 * test fetches the URL sent in the message and compares it byte for byte with the fixture file. A
 * second picker, built from the same intent, opens a category and checks that the sub-category
 * screen's search icon leads to the search fragment.
 */
package app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.valretia.zippie.activities.GifphyActivity;
import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** A GIF from the chat's input bar: the GIF picker shows the trending ones, finds one by its words, and the chat sends it; a category's search icon opens the same search. */
@RunWith(RobolectricTestRunner.class)
public class ChatGifJobTest {

    @Test
    public void foundGifIsSent() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550181", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0181");
        App.signUp("US", "2025550182", "Ann Lee");
        MessageActivity chat = bob.openChat("Send me a GIF");

        ChatParty.action(chat, R.id.message_control_bar_gif_id);
        // Robolectric only records the started intent, so the picker activity is built and set up
        // by hand from it.
        Intent open = shadowOf(chat).getNextStartedActivity();
        GifphyActivity gifs = Robolectric.buildActivity(GifphyActivity.class, open).setup().get();
        App.idle(500);
        GiphyManagerFragment manager = Rows.screen(gifs, GiphyManagerFragment.class);
        // Item 0 of the manager's pager is the trending page. Waiting for exactly three items ties
        // the test to the back end's fixture data.
        GiphyTrendingFragment trending = (GiphyTrendingFragment) ((app.ui.adapter.TabPagerAdapter) manager.pager.getAdapter()).getItem(0);
        ChatParty.until("the trending GIFs shown", () -> GiphyTrendingFragment.getGifItemList(trending).size() == 3);
        // The search icon has no id to tap, so it is found through its label text.
        searchIcon(gifs.getWindow().getDecorView(), gifs.getString(R.string.layout_button_common_search_icon_lay)).performClick();
        GiphySearchFragment search = Rows.screen(gifs, GiphySearchFragment.class);
        GiphySearchFragment.getSearchEditText(search).setText("beach");
        // The search starts on the IME search action, the same action a keyboard's search key
        // sends.
        GiphySearchFragment.getSearchEditText(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatParty.until("the found GIF shown", () -> GiphySearchFragment.getGiphyItems(search).size() == 1);
        RecyclerView grid = GiphySearchFragment.getRecyclerView(search);
        Rows.row(grid, 0).performClick();
        // The picker's result intent goes back to the chat with request code 1015, and the chat
        // then sends the picked GIF.
        ChatParty.result(chat, 1015, shadowOf(gifs).getResultIntent());

        // The message's "m" field is itself JSON, and its "url" is downloaded over HTTP.
        String url = new JSONObject(bob.awaitContent().getString("m")).getString("url");
        // Try-with-resources closes the response once its body has been read.
        try (okhttp3.Response gif = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(backend.Backend.dataBytes("web-beach.gif"), gif.body().bytes());
        }

        // a category's search icon opens the same search
        GifphyActivity again = Robolectric.buildActivity(GifphyActivity.class, open).setup().get();
        App.idle(500);
        // The right tab is tapped before pager item 2 is read as the category page.
        App.tap(again, R.id.common_right_tab_id);
        GiphyManagerFragment pages = Rows.screen(again, GiphyManagerFragment.class);
        GiphyCategoryFragment categories = (GiphyCategoryFragment) ((app.ui.adapter.TabPagerAdapter) pages.pager.getAdapter()).getItem(2);
        // The adapter is null until the categories load, so it is checked before its item count.
        ChatParty.until("the categories shown", () -> categories.categoryList.getAdapter() != null && categories.categoryList.getAdapter().getItemCount() == 3);
        Rows.row(categories.categoryList, "Nature").performClick();
        Rows.screen(again, GiphySubCategoriesFragment.class);
        searchIcon(again.getWindow().getDecorView(), again.getString(R.string.layout_button_common_search_icon_lay)).performClick();
        // Finding the search fragment on screen is the check here.
        Rows.screen(again, GiphySearchFragment.class);
    }

    /** The toolbar's search icon: the view around its label. */
    static android.view.View searchIcon(android.view.View view, String label) {
        // Depth-first search that returns the group holding the first TextView whose text equals
        // the label, not the TextView itself. For example, in decor → toolbar → group containing
        // an icon and a "Search" label, it returns that group. A group's own children are compared
        // before the search descends into each child. contentEquals compares against any
        // CharSequence, so styled text matches too. The result is null if nothing matches or the
        // view is not a ViewGroup.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View child = ((android.view.ViewGroup) view).getChildAt(i);
                if (child instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) child).getText())) {
                    return view;
                }
                android.view.View found = searchIcon(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
