/*
 * Renders a promotion message card as a vertical stack of text, hyperlink, image, video, line and
 * space items below the bubble, and turns taps on images, videos and links into navigation.
 * updateMessageUI rebuilds contentObj from the message's promotion actions. getExtraBubbleView
 * then measures the items through getAdditionContentHeight, which also builds and caches each
 * item's layout at the content width. onDraw stacks the cached layouts and records hit rectangles
 * for tappable items, and onTouchEvent uses those rectangles. The order matters: layouts must be
 * built before drawing, and an item must be drawn before it can be tapped.
 */
package com.valretia.zippie.views;

import app.ui.dialog.PhotoPreviewDialog;
import app.util.TextFormatter;
import app.image.cache.ImageFetcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.valretia.zippie.activities.CommonWebViewActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.promotionmessage.HyperlinkAction;
import com.valretia.zippie.entities.promotionmessage.ImageAction;
import com.valretia.zippie.entities.promotionmessage.LineAction;
import com.valretia.zippie.entities.promotionmessage.PromotionAction;
import com.valretia.zippie.entities.promotionmessage.SpaceAction;
import com.valretia.zippie.entities.promotionmessage.TextAction;
import com.valretia.zippie.entities.promotionmessage.VideoAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PromoItemView extends BaseCardItemView {

    public boolean textPressed;
    /**
     * Text returned by getMessageText. onDraw draws the divider above the items only when this
     * text is non-empty.
     */
    public SpannableString mContent;
    public Rect buttonBounds = new Rect();
    /**
     * Holds one item per supported promotion action, in the message's order, which is both the
     * top-to-bottom drawing order and the hit-test order. init creates it, so it is non-null after
     * construction.
     */
    public ArrayList<HashMap> contentObj;
    public static final int BUTTON_H_PADDING = TEXT_H_PADDING * 2;

    public PromoItemView(Context context) {
        super(context);
        // init must run here because updateMessageUI, measuring, drawing and touch handling all
        // read contentObj.
        init();
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean newSection, boolean mergeTop, boolean mergeDown, boolean nameVisible, boolean avatarVisible, boolean playmp3, boolean forceUpdate) {
        super.updateMessageUI(messageObject, newSection, mergeTop, mergeDown, nameVisible, avatarVisible, playmp3, forceUpdate);
        // An empty string makes getMessageText return no text and keeps hasContent false, so
        // onDraw skips the divider for this message.
        mContent = new SpannableString("");
        // When the action list is null, contentObj stays empty. Action types not listed here add
        // nothing.
        // Clearing drops the cached layouts, so every item is rebuilt for the new message.
        contentObj.clear();
        // Each action becomes a property map stored under the key that its item class reads back
        // ("text", "image" and so on). Derived fields such as pixel size, link and action type are
        // filled in later by makeLayout, not here.
        if (mMessageObject.getMessageContentBodyObject().getPromotionActions() != null) {
            for (PromotionAction promotionAction : mMessageObject.getMessageContentBodyObject().getPromotionActions()) {
                if (promotionAction instanceof TextAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    propertiesMap.put("txt", ((TextAction) promotionAction).getText());
                    propertiesMap.put("size", ((TextAction) promotionAction).getSize());
                    propertiesMap.put("color", ((TextAction) promotionAction).getColor());
                    propertiesMap.put("fontType", ((TextAction) promotionAction).getFontType());
                    contentObj.add(new TextObj("text", propertiesMap));
                } else if (promotionAction instanceof ImageAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    propertiesMap.put("f", ((ImageAction) promotionAction).getFileId());
                    propertiesMap.put("w", ((ImageAction) promotionAction).getWidth());
                    propertiesMap.put("h", ((ImageAction) promotionAction).getHeight());
                    propertiesMap.put("action", ((ImageAction) promotionAction).getAction());
                    propertiesMap.put("actionType", ((ImageAction) promotionAction).getActionType());
                    propertiesMap.put("imageUrl", ((ImageAction) promotionAction).getImageUrl());
                    propertiesMap.put("link", ((ImageAction) promotionAction).getLink());
                    contentObj.add(new ImageObj("image", propertiesMap));

                } else if (promotionAction instanceof VideoAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    propertiesMap.put("f", ((VideoAction) promotionAction).getFileId());
                    propertiesMap.put("w", ((VideoAction) promotionAction).getWidth());
                    propertiesMap.put("h", ((VideoAction) promotionAction).getHeight());
                    propertiesMap.put("action", ((VideoAction) promotionAction).getAction());
                    propertiesMap.put("actionType", ((VideoAction) promotionAction).getActionType());
                    propertiesMap.put("thumbnailUrl", ((VideoAction) promotionAction).getThumbnailUrl());
                    propertiesMap.put("playUrl", ((VideoAction) promotionAction).getPlayUrl());
                    propertiesMap.put("link", ((VideoAction) promotionAction).getLink());
                    contentObj.add(new VideoObj("video", propertiesMap));

                } else if (promotionAction instanceof HyperlinkAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    // The hyperlink map gets no colour or fontType entry, so HyperLinkObj uses its
                    // fixed colour and, finding fontType null, the medium typeface.
                    propertiesMap.put("txt", ((HyperlinkAction) promotionAction).getText());
                    propertiesMap.put("size", ((HyperlinkAction) promotionAction).getSize());
                    propertiesMap.put("link", ((HyperlinkAction) promotionAction).getLink());
                    contentObj.add(new HyperLinkObj("hyperlink", propertiesMap));

                } else if (promotionAction instanceof SpaceAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    // Space height is kept in dp. Both the height sum and onDraw pass it through
                    // MetricUtils.dpToPx.
                    propertiesMap.put("h", ((SpaceAction) promotionAction).getHeight());
                    contentObj.add(new SpaceObj("space", propertiesMap));
                } else if (promotionAction instanceof LineAction) {
                    HashMap<String, Object> propertiesMap = new HashMap<>();
                    // Line height is kept as given and used in pixels, with no dp conversion, both
                    // as stroke width and as added height.
                    propertiesMap.put("h", ((LineAction) promotionAction).getHeight());
                    propertiesMap.put("color", ((LineAction) promotionAction).getColor());
                    contentObj.add(new LineObj("line", propertiesMap));
                }
            }

        }
    }

    @Override
    public void resetView() {
        super.resetView();
    }

    @Override
    public SpannableString getMessageText() {
        return mContent;
    }

    @Override
    public int getViewPadding() {
        return VIEW_PADDING;
    }

    @Override
    public int getBubbleWidthPercent() {
        return 80;
    }

    @Override
    public int getExtraBubbleView() {
        // Reporting the extra height also builds every item's cached layout, so this must run
        // before onDraw reads any getLayout result.
        return getAdditionContentHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getExtraBubbleViewRect();
        // Items start at the top of the extra area below the bubble's own text.
        int offsetY = rect.top;
        if (hasContent()) {
            // With message text present, the divider sits one padding below the top and the first
            // item starts two paddings below the divider. For example, with TEXT_H_PADDING 8 the
            // divider is at top+8 and the first item at top+24.
            offsetY += TEXT_H_PADDING;
            DrawUtil.drawLine(canvas, 0xFFEFEFEF, rect.left, offsetY, rect.right, offsetY);
            offsetY += TEXT_H_PADDING * 2;
        }
        // Each item is placed at the running offsetY, which then grows by that item's height, so
        // the order here must match the height sum in getAdditionContentHeight.
        for (int i = 0; i < contentObj.size(); i++) {
            // Text, line and space items never set a rect, so only images, videos and hyperlinks
            // can be hit by onTouchEvent.
            BaseObj baseObj = (BaseObj) contentObj.get(i);
            if (baseObj instanceof TextObj) {
                StaticLayoutExt titleTextLayout = ((TextObj) baseObj).getLayout();
                titleTextLayout.setCoords(rect.left, offsetY);
                titleTextLayout.draw(canvas);
                offsetY += titleTextLayout.getHeight();
            } else if (baseObj instanceof ImageObj) {
                ImageReceiverV2 background = ((ImageObj) baseObj).getLayout();
                int width = ((ImageObj) baseObj).getWidth();
                int height = ((ImageObj) baseObj).getHeight();
                background.setImageCoords(rect.left, offsetY, width, height);
                background.draw(canvas);
                // Recording the drawn bounds is what makes the item tappable, because ptInRect
                // returns false until this rect covers a non-empty area.
                baseObj.setRect(rect.left, offsetY, width, height);
                offsetY += background.getImageHeight();
            } else if (baseObj instanceof VideoObj) {
                ImageReceiverV2 background = ((VideoObj) baseObj).getLayout();
                int width = ((VideoObj) baseObj).getWidth();
                int height = ((VideoObj) baseObj).getHeight();
                background.setImageCoords(rect.left, offsetY, width, height);
                background.draw(canvas);
                baseObj.setRect(rect.left, offsetY, width, height);
                offsetY += background.getImageHeight();
            } else if (baseObj instanceof HyperLinkObj) {
                StaticLayoutExt titleTextLayout = ((HyperLinkObj) baseObj).getLayout();
                titleTextLayout.setCoords(rect.left, offsetY);
                titleTextLayout.draw(canvas);
                int w = titleTextLayout.getWidth();
                int h = titleTextLayout.getHeight();
                baseObj.setRect(rect.left, offsetY, w, h);
                offsetY += titleTextLayout.getHeight();
            } else if (baseObj instanceof LineObj) {
                ((LineObj) baseObj).draw(canvas, rect.left, offsetY);
                offsetY += ((LineObj) baseObj).getHeight();
            } else if (baseObj instanceof SpaceObj) {
                // Uses the same dp conversion as the height sum, so the measured and drawn heights
                // agree.
                offsetY += MetricUtils.dpToPx(((SpaceObj) baseObj).getHeight());
            }
        }
        // The selection highlight is drawn last, over the whole view, so it covers the items.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    private boolean hasContent() {
        // A null text and a zero-length text both count as no content.
        return mContent != null && mContent.length() != 0;
    }

    private int getAdditionContentHeight() {
        int addHeight = 0;
        // An empty list adds no extra height.
        if (contentObj != null && contentObj.size() != 0) {
            // For example, a view width of 600 with BUBBLE_ARROW_WIDTH plus TEXT_W_PADDING equal
            // to 30 lays items out 600 - 60 = 540 pixels wide.
            int contentWidth = getViewWidth() - 2 * (BUBBLE_ARROW_WIDTH + TEXT_W_PADDING);
            for (int i = 0; i < contentObj.size(); i++) {
                Object baseObj = contentObj.get(i);
                if (baseObj instanceof TextObj) {
                    // Each makeLayout builds its layout only on the first call and afterwards
                    // returns the cached height, so a later call with a different width keeps the
                    // first width.
                    addHeight += ((TextObj) baseObj).makeLayout(contentWidth);
                } else if (baseObj instanceof ImageObj) {
                    addHeight += ((ImageObj) baseObj).makeLayout(this, contentWidth);
                } else if (baseObj instanceof VideoObj) {
                    addHeight += ((VideoObj) baseObj).makeLayout(this, contentWidth);
                } else if (baseObj instanceof HyperLinkObj) {
                    addHeight += ((HyperLinkObj) baseObj).makeLayout(contentWidth);
                } else if (baseObj instanceof LineObj) {
                    addHeight += ((LineObj) baseObj).makeLayout(contentWidth);
                } else if (baseObj instanceof SpaceObj) {
                    addHeight += MetricUtils.dpToPx(((SpaceObj) baseObj).getHeight());
                }
            }
        }
        return addHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Item taps are handled only outside popups, with a message bound, and with either no
        // listener or a listener in selection mode. In every other case the base view handles the
        // event.
        if (isPopup) {
            return super.onTouchEvent(event);
        } else {
            if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
                return super.onTouchEvent(event);
            }
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean contains = false;

        // On press, the first item in list order whose recorded rect contains the point is marked
        // pressed and the search stops, so at most one item is pressed per down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (contentObj != null && contentObj.size() != 0) {
                for (int i = 0; i < contentObj.size(); i++) {
                    BaseObj baseObj = (BaseObj) contentObj.get(i);
                    if (baseObj.ptInRect(x, y)) {
                        baseObj.buttonPressed = true;
                        contains = true;
                        break;
                    }
                }
            }

        } else {
            // Every later event goes to the pressed items. UP clears the flag and fires the item's
            // action, CANCEL only clears the flag, and MOVE keeps the item pressed even if the
            // finger leaves its rect.
            if (contentObj != null && contentObj.size() != 0) {
                for (int i = 0; i < contentObj.size(); i++) {
                    if (((BaseObj) contentObj.get(i)).buttonPressed) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((BaseObj) contentObj.get(i)).buttonPressed = false;
                            playSoundEffect(SoundEffectConstants.CLICK);
                            if (contentObj.get(i) instanceof ImageObj) {
                                ImageObj imageObj = (ImageObj) contentObj.get(i);
                                // Action type 2 opens a preview of the image URL. mContext must be
                                // a MessageActivity, or the cast fails.
                                if (imageObj.getActionType() == 2) {
                                    PhotoPreviewDialog.newInstance(imageObj.getString("image", "imageUrl")).showFromActivity((MessageActivity) mContext);
                                } else if (imageObj.getActionType() == 3) {
                                    // Type 3 with this action string opens the link in the in-app
                                    // web view with an empty title. Every other combination hands
                                    // the link to startLinkifyVodiMessage.
                                    if ("vodi://web".equals(imageObj.getAction())) {
                                        Intent webview = new Intent(getContext(), CommonWebViewActivity.class);
                                        webview.putExtra("WEB_URL", imageObj.getLink());
                                        webview.putExtra("WEB_TITLE", "");
                                        webview.putExtra("WEB_SHOW_BACK", true);
                                        getContext().startActivity(webview);
                                    } else {
                                        startLinkifyVodiMessage(imageObj.getLink(), null);
                                    }
                                } else {
                                    startLinkifyVodiMessage(imageObj.getLink(), null);
                                }

                            } else if (contentObj.get(i) instanceof VideoObj) {
                                VideoObj videoObj = (VideoObj) contentObj.get(i);
                                String playUrl = videoObj.getPlayUrl();
                                if (videoObj.getActionType() == 1) {
                                    // setDataAndType replaces the data set by the constructor with
                                    // the same URI plus the mp4 MIME type, so a video player is
                                    // asked to open the URL.
                                    Intent movieIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(playUrl));
                                    movieIntent.setDataAndType(Uri.parse(playUrl), "video/mp4");
                                    getContext().startActivity(movieIntent);
                                } else if (videoObj.getActionType() == 2 || videoObj.getActionType() == 3) {
                                    // For types 2 and 3 the YouTube id is taken from playUrl. The
                                    // app scheme is tried first, and the web watch page is used if
                                    // no activity handles it. A null id means the tap does
                                    // nothing.
                                    String youtubeVideoId = TextFormatter.extractYoutubeId(playUrl);
                                    if (youtubeVideoId != null) {
                                        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + youtubeVideoId));
                                        try {
                                            getContext().startActivity(youtubeIntent);
                                        } catch (ActivityNotFoundException ex) {
                                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeVideoId));
                                            getContext().startActivity(webIntent);
                                        }
                                    }
                                } else {
                                    // Other video types pass the action as the first argument and
                                    // the link as the second.
                                    startLinkifyVodiMessage(videoObj.getAction(), videoObj.getLink());
                                }

                            } else if (contentObj.get(i) instanceof HyperLinkObj) {
                                HyperLinkObj hyperLinkObj = (HyperLinkObj) contentObj.get(i);
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(TextFormatter.ensureHttpScheme(hyperLinkObj.getLink())));
                                getContext().startActivity(browserIntent);
                            }

                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            ((BaseObj) contentObj.get(i)).buttonPressed = false;
                        }
                    }
                }
            }
        }
        // Long-press timing starts only when the down event hit an item. It is cancelled on up,
        // cancel or any action other than down and move.
        if (contains && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();
        }
        // contains is only ever set on down, so up and cancel events also reach the base view,
        // after any item action has fired.
        if (!contains) {
            return super.onTouchEvent(event);
        }
        return contains;
    }

    private void init() {
        // A single list is reused across messages; updateMessageUI clears it rather than replacing
        // it.
        contentObj = new ArrayList<>();
    }

    private int getButtonHeight(String textButton) {
        if (textButton != null) {
            TextPaint textPaintButton = (TextPaint) Theme.getPaint("textPaintButton");
            textPaintButton.getTextBounds(textButton, 0, textButton.length(), bounds);
            // The height is the measured text bounds plus three vertical paddings. For example,
            // bounds 30 pixels high with padding 8 give 54. Null text gives 0. The shared bounds
            // rect is overwritten on each call.
            return bounds.height() + TEXT_H_PADDING * 3;
        }
        return 0;
    }

    /**
     * Keeps its properties not in the inherited HashMap but in mValuesToKeys, which holds one
     * entry from the item key to its property map. The touch flag and the hit rectangle also live
     * here.
     */
    class BaseObj extends HashMap {
        public boolean buttonPressed;
        public Rect rect;

        public Map<String, Object> mValuesToKeys;

        public BaseObj(String key, Object value) {
            rect = new Rect();
            mValuesToKeys = new HashMap<>();
            buttonPressed = false;
            this.mValuesToKeys.put(key, value);
        }

        public Map<String, Object> get(String key) {
            return (Map<String, Object>) mValuesToKeys.get(key);
        }

        /**
         * Returns null when the inner key is absent, and the outer key must match the one given to
         * the constructor. Callers unbox the result to int, so entries such as size, w and h must
         * be present or a NullPointerException follows.
         */
        public Integer getInt(String key, String key2) {
            return (Integer) ((Map<String, Object>) mValuesToKeys.get(key)).get(key2);
        }

        public String getString(String key, String key2) {
            return (String) ((Map<String, Object>) mValuesToKeys.get(key)).get(key2);
        }

        /**
         * Converts origin and size to edges. For example, setRect(10, 20, 100, 50) gives left 10,
         * top 20, right 110 and bottom 70.
         */
        public void setRect(int x, int y, int w, int h) {
            rect.set(x, y, w + x, h + y);
        }

        /**
         * The default is used by the items that never report a hit: text, line and space.
         */
        public boolean ptInRect(int x, int y) {
            return false;
        }
    }

    class HyperLinkObj extends BaseObj {
        public StaticLayoutExt titleLayout;
        public String link;

        public HyperLinkObj(String key, Object value) {
            super(key, value);
        }

        public StaticLayoutExt getLayout() {
            return titleLayout;
        }

        /**
         * Builds the underlined text layout once and caches it. The link is captured here as well,
         * so getLink returns null until the first layout. The text size is the dp size converted
         * to pixels and scaled by SCALE_FONTSIZE_SYSTEM.
         */
        public int makeLayout(int w) {
            if (titleLayout == null) {
                String text = getString("hyperlink", "txt");
                int size = getInt("hyperlink", "size");
                link = getString("hyperlink", "link");

                TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.UNDERLINE_TEXT_FLAG);
                String fontType = getString("hyperlink", "fontType");
                String typefacePath = "fonts/Roboto-Medium.ttf";
                // An unknown or missing fontType keeps the medium face.
                if ("regular".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Regular.ttf";
                } else if ("bold".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Bold.ttf";
                } else if ("italic".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Italic.ttf";
                }
                Typeface typeface = MetricUtils.getTypeface(typefacePath);
                textPaint.setTypeface(typeface);
                textPaint.setTextSize(MetricUtils.dpToPx(size) * 1.0f * SCALE_FONTSIZE_SYSTEM);
                // Hyperlinks always use this fixed colour.
                textPaint.setColor(0xFFFF6F00);
                titleLayout = new StaticLayoutExt(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            }
            return titleLayout.getHeight();
        }

        public String getLink() {
            return link;
        }

        @Override
        public boolean ptInRect(int x, int y) {
            // The rect must be non-empty, which is true only after onDraw has placed the item. The
            // bounds are half-open, so with a rect spanning x 10 to 110 a touch at x=110 misses.
            return rect.left < rect.right && rect.top < rect.bottom && (x >= rect.left) && (x < rect.right) && (y >= rect.top) && (y < rect.bottom);
        }
    }

    class TextObj extends BaseObj {
        public StaticLayoutExt titleLayout;

        public TextObj(String key, Object value) {
            super(key, value);
        }

        public StaticLayoutExt getLayout() {
            return titleLayout;
        }

        /**
         * Cached on the first call like the hyperlink layout, but it uses the action's own colour
         * and has no underline.
         */
        public int makeLayout(int w) {
            if (titleLayout == null) {
                String text = getString("text", "txt");
                int size = getInt("text", "size");
                int color;
                try {
                    // Any colour string that Color.parseColor throws on falls back to black.
                    color = Color.parseColor(getString("text", "color"));
                } catch (Exception e) {
                    color = Color.BLACK;
                    e.printStackTrace();
                }

                TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                String fontType = getString("text", "fontType");
                String typefacePath = "fonts/Roboto-Medium.ttf";
                if ("regular".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Regular.ttf";
                } else if ("bold".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Bold.ttf";
                } else if ("italic".equals(fontType)) {
                    typefacePath = "fonts/Roboto-Italic.ttf";
                }
                Typeface typeface = MetricUtils.getTypeface(typefacePath);
                textPaint.setTypeface(typeface);
                textPaint.setTextSize(MetricUtils.dpToPx(size) * 1.0f * SCALE_FONTSIZE_SYSTEM);
                textPaint.setColor(color);
                titleLayout = new StaticLayoutExt(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            }
            return titleLayout.getHeight();
        }
    }

    class LineObj extends BaseObj {
        public int width = 0;
        public int color = Color.BLACK;
        public int size = 1;
        public Paint paint;

        /**
         * Unlike the other items, a line reads its properties in the constructor. A bad colour
         * keeps the black default, and the "h" entry must be present because it is unboxed.
         */
        public LineObj(String key, Object value) {
            super(key, value);
            try {
                color = Color.parseColor(getString("line", "color"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            size = getInt("line", "h");
            paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(size);
        }

        public int makeLayout(int w) {
            // The width is known only at measuring time, so draw uses width 0 and draws nothing
            // visible until makeLayout has run.
            width = w;
            return size;
        }

        public int getHeight() {
            return size;
        }

        /**
         * The stroke is centred on y, so a line of size 4 reaches 2 pixels above its item's top
         * offset.
         */
        public void draw(Canvas canvas, int x, int y) {
            canvas.drawLine(x, y, x + width, y, paint);
        }
    }

    class SpaceObj extends BaseObj {
        public SpaceObj(String key, Object value) {
            super(key, value);
        }

        public int getHeight() {
            // The value is in dp; callers convert it to pixels.
            return getInt("space", "h");
        }
    }

    class ImageObj extends BaseObj {
        public ImageReceiverV2 background;
        public int width;
        public int height;
        public String action;
        public int actionType;
        public String link;

        public ImageObj(String key, Object value) {
            super(key, value);
        }

        public ImageReceiverV2 getLayout() {
            return background;
        }

        /**
         * Runs once and scales the source size to the given width, keeping its aspect ratio. For
         * example, width 540 for a 1080x720 source gives 540 / 1080 * 720 = 360. The action fields
         * are stored only here, so the tap handler reads them after layout. The image is requested
         * centre-cropped, by a key built from its URL and the target size.
         */
        public int makeLayout(View view, int w) {
            if (background == null) {
                String photoUrl = getString("image", "imageUrl");
                width = w;
                // A zero source width makes the float quotient infinite, and Math.round then
                // returns Integer.MAX_VALUE, or 0 when the source height is also 0.
                height = Math.round((float) w / getInt("image", "w") * getInt("image", "h"));
                action = getString("image", "action");
                actionType = getInt("image", "actionType");
                link = getString("image", "link");

                background = new ImageReceiverV2(view);
                background.setCenterCrop(true);
                background.setImage(null, ImageFetcher.buildHttpUrlKey(photoUrl, width, height, false), null, width, null, null);
            }
            return height;
        }

        public int getActionType() {
            return actionType;
        }

        public String getAction() {
            return action;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public boolean ptInRect(int x, int y) {
            // Uses the same half-open, non-empty hit test as HyperLinkObj.
            return rect.left < rect.right && rect.top < rect.bottom && (x >= rect.left) && (x < rect.right) && (y >= rect.top) && (y < rect.bottom);
        }

        public int getHeight() {
            return height;
        }

        public String getLink() {
            return link;
        }
    }

    class VideoObj extends BaseObj {

        public ImageReceiverV2 background;
        public int width;
        public int height;
        public String action;
        public int actionType;
        public String playUrl;
        public String link;

        public VideoObj(String key, Object value) {
            super(key, value);
        }

        public ImageReceiverV2 getLayout() {
            return background;
        }

        /**
         * Uses the same one-time sizing as ImageObj, but the picture shown is the thumbnail.
         * playUrl, which the tap handler opens, is captured only here.
         */
        public int makeLayout(View view, int w) {
            if (background == null) {
                String thumbnailUrl = getString("video", "thumbnailUrl");
                width = w;
                height = Math.round((float) w / getInt("video", "w") * getInt("video", "h"));
                action = getString("video", "action");
                actionType = getInt("video", "actionType");
                playUrl = getString("video", "playUrl");
                link = getString("video", "link");

                background = new ImageReceiverV2(view);
                background.setCenterCrop(true);
                background.setImage(null, ImageFetcher.buildHttpUrlKey(thumbnailUrl, width, height, false), null, width, null, null);
            }
            return height;
        }

        public int getActionType() {
            return actionType;
        }

        public String getAction() {
            return action;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLink() {
            return link;
        }

        @Override
        public boolean ptInRect(int x, int y) {
            return rect.left < rect.right && rect.top < rect.bottom && (x >= rect.left) && (x < rect.right) && (y >= rect.top) && (y < rect.bottom);
        }
    }


}
