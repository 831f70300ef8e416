/*
 * Represents one emoji or sticker item: its text, an optional file path, grid placement numbers
 * (row and column position, row and column span), a group id, a message icon type, an image list
 * and a metadata path. Static factories build instances from a char, a code point or a string.
 * Static parsers pull placement numbers out of a JSON string, and readFileToString loads a whole
 * text file as one string. Equality and hashing use only the emoji text, and the class is
 * Serializable, which lets EmojiconOption's writeList store its elements.
 */
package com.valretia.zippie.entities;

import android.text.TextUtils;

import com.valretia.zippie.enums.MessageIconType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Emojicon implements Serializable
{
    /**
     * Keeps the serialization version fixed at 1; changing it makes instances serialized earlier
     * fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    public static Emojicon fromChar(char emoji)
    {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = Character.toString(emoji);
        return emojicon;
    }

    public static Emojicon fromCodePoint(int codePoint)
    {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = codePointToString(codePoint);
        return emojicon;
    }

    /**
     * A code point in the Basic Multilingual Plane (charCount 1, e.g. 0x263A) becomes a one-char
     * string; a code point above 0xFFFF (e.g. 0x1F600) needs a two-char surrogate pair, which
     * Character.toChars supplies.
     */
    public static final String codePointToString(int codePoint)
    {
        if (Character.charCount(codePoint) == 1)
        {
            return String.valueOf((char) codePoint);
        }
        else
        {
            return new String(Character.toChars(codePoint));
        }
    }

    public static Emojicon fromString(String emoji)
    {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = emoji;
        return emojicon;
    }

    /**
     * Column index from the JSON "position" value: {"position":"3,5"} gives 5. Returns -1 when the
     * key is absent or JSON null, and when the text is not valid JSON, because the JSONException
     * is caught and logged.
     */
    public static int parseColPosition(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.isNull("position")){
               return -1;
            }
            // "position" holds "row,col"
            String position = jsonRootObject.getString("position");
            String[] posSplit = position.split(",");
            if (posSplit == null || posSplit.length == 0)
            {
                return -1;
            }
            else
            {
                return Integer.parseInt(posSplit[1]);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Row span from "ratio": {"ratio":"1:2"} gives 1, and a missing or null "ratio" or text that
     * is not valid JSON gives -1.
     */
    public static int parseRowSpan(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.isNull("ratio")){
                return -1;
            }
            // "ratio" holds "rowSpan:columnSpan"
            String ratio = jsonRootObject.getString("ratio");
            String[] ratioSplit = ratio.split(":");
            if (ratioSplit == null || ratioSplit.length == 0)
            {
                return -1;
            }
            else
            {
                return Integer.parseInt(ratioSplit[0]);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * getInt accepts a JSON number or a numeric string, so {"groupid":4} and {"groupid":"4"} both
     * give 4; a non-numeric value throws JSONException, which is caught and yields -1, as do a
     * missing key and text that is not valid JSON.
     */
    public static int parseGroupId(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.isNull("groupid")){
                return -1;
            }
            return jsonRootObject.getInt("groupid");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Row index, the part before the comma in "position": {"position":"3,5"} gives 3, with the
     * same -1 cases as parseColPosition.
     */
    public static int parseRowPosition(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.isNull("position")){
                return -1;
            }
            String position = jsonRootObject.getString("position");
            String[] posSplit = position.split(",");
            if (posSplit == null || posSplit.length == 0)
            {
                return -1;
            }
            else
            {
                return Integer.parseInt(posSplit[0]);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Column span from "ratio": "1:2" gives 2, with the same -1 cases as parseRowSpan and -1 for a
     * ratio without a colon.
     */
    public static int parseColumnSpan(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            if(jsonRootObject.isNull("ratio")){
                return -1;
            }
            String ratio = jsonRootObject.getString("ratio");
            String[] ratioSplit = ratio.split(":");
            if (ratioSplit == null || ratioSplit.length < 2)
            {
                return -1;
            }
            else
            {
                return Integer.parseInt(ratioSplit[1]);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * True only when "ratio" exists and its string is non-empty: {"ratio":"1:2"} gives true, while
     * {"ratio":""} and {} give false, and text that is not valid JSON gives false through the
     * caught JSONException.
     */
    public static boolean hasRatio(String json)
    {
        try
        {
            JSONObject jsonRootObject = new JSONObject(json);
            // Starting from "" sends an absent key into the empty check below instead of letting
            // getString throw.
            String ratio = "";
            if (jsonRootObject.has("ratio"))
                ratio = jsonRootObject.getString("ratio");
            if (TextUtils.isEmpty(ratio))
            {
                return false;
            }

            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares only the emoji text, so two instances with different paths, spans or positions
     * still count as equal; hashCode uses the same field, which keeps hashed collections
     * consistent with equals.
     */
    @Override
    public boolean equals(Object o)
    {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    public int getColPosition()
    {
        return colPosition;
    }

    public int getColumnSpan()
    {
        return columnSpan;
    }

    public String getEmoji()
    {
        return emoji;
    }

    public String getEmojiPath()
    {
        return emojiPath;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public List<String> getListImage()
    {
        return mListImage;
    }

    public MessageIconType getMessageIconType()
    {
        return mMessageIconType;
    }

    public String getPathMetaData()
    {
        return mPathMetaData;
    }

    public int getRowPosition()
    {
        return rowPosition;
    }

    public int getRowSpan()
    {
        return rowSpan;
    }

    @Override
    public int hashCode()
    {
        return emoji.hashCode();
    }

    public boolean isSizeVariable()
    {
        return sizeVariable;
    }

    public void setColPosition(int colPosition)
    {
        this.colPosition = colPosition;
    }

    public void setColumnSpan(int columnSpan)
    {
        this.columnSpan = columnSpan;
    }

    public void setEmojiPath(String path)
    {
        this.emojiPath = path;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setListImage(List<String> mListImage)
    {
        this.mListImage = mListImage;
    }

    public void setMessageIconType(MessageIconType mMessageIconType)
    {
        this.mMessageIconType = mMessageIconType;
    }

    public void setPathMetaData(String mPathMetaData)
    {
        this.mPathMetaData = mPathMetaData;
    }

    public void setRowPosition(int rowPosition)
    {
        this.rowPosition = rowPosition;
    }

    public void setRowSpan(int rowSpan)
    {
        this.rowSpan = rowSpan;
    }

    public void setSizeVariable(boolean sizeVariable)
    {
        this.sizeVariable = sizeVariable;
    }

    /**
     * equals and hashCode both read this field, so it needs to be set before an instance is
     * compared or placed in a hashed collection.
     */
    public String emoji;

    public String emojiPath;

    public boolean sizeVariable;

    /**
     * The static parse helpers only return values and never write these layout fields; they change
     * through the setters or direct assignment, and start at 0.
     */
    public int rowSpan;

    public int columnSpan;

    public int groupId;

    public int rowPosition;

    public int colPosition;

    public MessageIconType mMessageIconType;

    public List<String> mListImage;

    public String mPathMetaData;

    public Emojicon()
    {
    }

    public Emojicon(String emoji)
    {
        this.emoji = emoji;
    }

    /**
     * Works like fromCodePoint but also records the file path in the same step.
     */
    public static Emojicon fromCodePointWithPath(int codePoint, String path)
    {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = codePointToString(codePoint);
        emojicon.emojiPath = path;
        return emojicon;
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so a file holding "a", a
     * line break and "b" comes back as "ab". A missing file or a read error is logged and gives
     * "", because result is assigned only after the whole loop finishes. Bytes are decoded with
     * the platform default charset.
     */
    public static String readFileToString(String path)
    {
        File file = new File(path);
        StringBuffer stringBuffer = new StringBuffer();

        String result = "";
        try
        {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                stringBuffer.append(line);
            }
            result = stringBuffer.toString();
            reader.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
