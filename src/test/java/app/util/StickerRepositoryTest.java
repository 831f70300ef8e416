/*
 * Checks how a downloaded sticker package becomes a keyboard tab and how a sticker message is
 * resolved. The first test writes package folders on disk, marks only one package as downloaded,
 * and reads the tab list back. The second parses a sticker message's JSON content into package,
 * sticker and pixel size. Both tests go through the media registry, which records which packages
 * count as downloaded.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.SdkRegistry;
import app.ui.adapter.EmojiconGridAdapter;

import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.entities.EmojiconOption;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.EmojiconOptionType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Sticker packages as the sticker keyboard and the chat see them: a downloaded package's folder
 * becomes a tab of its stickers, placed by their metadata, and a sticker message names its
 * package and sticker and takes the size that its ratio gives.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerRepositoryTest {

    /**
     * Creates any missing parent folders first, so a nested path such as pk1/st7/metadata can be
     * written in one call. Writes the text as UTF-8 bytes and returns the same file.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void aDownloadedPackageBecomesATabOfItsStickers() throws Exception {
        // The sticker root folder, under which each package is a subfolder. The later assertions
        // on paths ending in pk1/... rest on this layout.
        File stickers = FileUtils.getStickerFolder("");
        write(new File(stickers, "pk1/st7/metadata"), "{\"ratio\":\"2:1\",\"position\":\"0,3\",\"groupid\":4}");
        write(new File(stickers, "pk1/st7/1.png"), "png");
        write(new File(stickers, "pk1/default.png"), "png");
        write(new File(stickers, "pk1/selected.png"), "png");
        // pk2 exists on disk but is never saved as downloaded. Its absence from the tabs shows
        // that files alone do not make a tab.
        write(new File(stickers, "pk2/st1/1.png"), "png");
        // Only a package recorded here as downloaded is turned into a tab by the loader below.
        SdkRegistry.getInstance().getMedia().saveStickerPackage("pk1", true);

        List<EmojiconOption> options = StickerRepository.getInstance().loadOptions(true, false);

        // The emoji tab comes first; pk2 was never downloaded, so it has no tab.
        assertEquals(2, options.size());
        assertEquals(EmojiconOptionType.EMOJI, options.get(0).getType());
        EmojiconOption pack = options.get(1);
        assertEquals("pk1", pack.getName());
        assertTrue(pack.getPathIconNormal().endsWith("pk1/default.png"));
        assertTrue(pack.getPathIconSelected().endsWith("pk1/selected.png"));
        // The sticker's folder name, st7, becomes its emoji key. Its image is the 1.png inside
        // that folder.
        Emojicon sticker = pack.getListEmojicon().get(0);
        assertEquals("st7", sticker.getEmoji());
        assertTrue(sticker.getEmojiPath().endsWith("st7/1.png"));
        // A "2:1" sticker is two cells wide and one high, at row 0, column 3.
        assertEquals(2, sticker.getColumnSpan());
        assertEquals(1, sticker.getRowSpan());
        assertEquals(0, sticker.getRowPosition());
        assertEquals(3, sticker.getColPosition());
        assertEquals(4, sticker.getGroupId());
    }

    @Test
    public void aStickerMessageNamesItsPackageAndStickerAndTakesItsRatio() throws Exception {
        // Records pk9 as downloaded without writing any files. This is why the body below reports
        // the package as downloaded but the sticker as not.
        SdkRegistry.getInstance().getMedia().saveStickerPackage("pk9", true);
        MessageObject message = new MessageObject();
        MessageContentBodyObject body = new MessageContentBodyObject();
        body.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode());
        // "f" joins package and sticker with a backslash, escaped once for Java and once for JSON,
        // so the parser sees pk9\st3. "r" is the width-to-height ratio.
        body.setMessageContent("{\"f\":\"pk9\\\\st3\",\"r\":\"2:1\",\"p\":\"vodi\"}");
        message.setMessageContentBodyObject(body);

        MessageUtil.parseStickerIfNeed(message);

        assertEquals("pk9", message.getCacheStickerPackageId());
        assertEquals("st3", message.getCacheStickerId());
        assertTrue(body.isStickerPackageDownload());
        assertFalse(body.isStickerDownloaded());
        // The ratio 2:1 gives two grid cells across and one down, so the size is 2 × itemSize by 1
        // × itemSize.
        assertEquals(2 * EmojiconGridAdapter.itemSize, body.getStickerWidth());
        assertEquals(EmojiconGridAdapter.itemSize, body.getStickerHeight());
    }
}
