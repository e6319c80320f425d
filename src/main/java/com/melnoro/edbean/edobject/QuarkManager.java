/*
 * Builds a two-way lookup between short string names and integer ids or ID_Schema4 constants.
 * initTables fills two shared static tables by calling registerName in a fixed order: a Vector
 * where position k-1 holds the name with id k, and a HashMap from name to that id. Each of the
 * four lookup methods first runs initTables if inited is false, then reads the map (name to id or
 * schema) or indexes the vector (id or schema to name). Because ids come only from call order,
 * inserting, removing or reordering a registerName call shifts the id of every name after it.
 */
package com.melnoro.edbean.edobject;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class QuarkManager {
    /**
     * Registered names in call order; the element at index i has id i+1, and duplicates are kept
     * as separate elements.
     */
    static Vector<String> names;
    /**
     * Set by initTables so the lookup methods build the tables only on their first use.
     */
    static boolean inited = false;

    /**
     * Turned into a String in initTables and registered as the name for ID4_CG.
     */
    public static final char[] CHARSET_JPG = new char[]{'9', 'c', '2', '3', '9', 'b', '0', 'd', '1', 'a', '9', 'f', '4', 'e', '0', '6', '9', '5', '7', '8', 'f', '3', '3', '1', '8', 'd', 'c', '8', '0', 'c', 'a', 'd'};
    /**
     * Turned into a String in initTables and registered as the name for ID4_Boundo.
     */
    public static final char[] CHARSET_FRO = new char[]{'1', '8', '0', 'e', '6', 'd', 'e', 'd', 'c', '0', '0', '8', '2', '8', '7', 'e', '7', '7', '5', '5', '5', 'b', '9', '5', '5', '7', '2', '5', '7', '8', 'f', '7'};
    /**
     * Turned into a String in initTables and registered as the name for ID4_Excute.
     */
    public static final char[] CHARSET_CNE = new char[]{'c', 'f', 'e', 'f', '4', 'd', '7', 'c', 'c', 'e', 'a', '1', '3', '1', 'f', '8', 'a', 'a', 'd', 'd', '1', '3', 'a', 'b', '9', '3', 'f', '0', '5', 'e', 'd', '1',};
    /**
     * Holds the same characters as CHARSET_CNE, so the name registered for ID4_ExpImp equals the
     * one registered for ID4_Excute.
     */
    public static final char[] CHARSET_DEI = new char[]{'c', 'f', 'e', 'f', '4', 'd', '7', 'c', 'c', 'e', 'a', '1', '3', '1', 'f', '8', 'a', 'a', 'd', 'd', '1', '3', 'a', 'b', '9', '3', 'f', '0', '5', 'e', 'd', '1'};

    /**
     * Maps each registered name to its 1-based id; for a name registered twice, the later put
     * overwrites the earlier id.
     */
    static Map<String, Integer> idMap;

    // Appends the name with the next 1-based id; returns whether that id equals the expected one.
    public static boolean registerName(int idSchema4, String name) {
        // An empty name is rejected before anything is stored, so it uses up no id; this is why
        // the ID4_Invalid call in initTables adds nothing. A null name would throw here, and names
        // and idMap must already exist, because this method does not run initTables itself.
        if (name.isEmpty()) {
            return false;
        }

        // The size before the append becomes the new element's index, and size + 1 its id: "mm" is
        // appended to an empty vector, so size 0 gives id 1, then "cm" gives id 2.
        int size = names.size();
        names.addElement(name);
        idMap.put(name, size + 1);

        // The check only reports; on a mismatch the name stays registered under its positional id.
        if (size + 1 == idSchema4) {
            return true;
        }

        return false;
    }

    /**
     * Replaces both tables with new empty ones, so calling it again rebuilds them from scratch
     * instead of appending a second copy.
     */
    public static void initTables() {
        names = new Vector<>();
        idMap = new HashMap<>();

        // Set before the registrations run; the lookup methods test only this flag, not whether
        // the tables are filled.
        inited = true;

        // The empty name is rejected by registerName, so nothing is stored and "mm" on the next
        // line receives id 1.
        registerName(ID_Schema4.ID4_Invalid.ordinal(), "");
        registerName(ID_Schema4.ID4_Unit_MM.ordinal(), "mm");
        registerName(ID_Schema4.ID4_Unit_CM.ordinal(), "cm");
        registerName(ID_Schema4.ID4_Unit_M.ordinal(), "m");
        registerName(ID_Schema4.ID4_Unit_KM.ordinal(), "km");
        registerName(ID_Schema4.ID4_Unit_Inche.ordinal(), "in");
        registerName(ID_Schema4.ID4_Unit_FeetInche.ordinal(), "ft in");
        registerName(ID_Schema4.ID4_Unit_Feet.ordinal(), "ft");
        registerName(ID_Schema4.ID4_Unit_Yard.ordinal(), "yd");
        registerName(ID_Schema4.ID4_Unit_Mile.ordinal(), "mi");
        registerName(ID_Schema4.ID4_Unit_Points.ordinal(), "pt");
        registerName(ID_Schema4.ID4_Unit_Pica.ordinal(), "p");
        registerName(ID_Schema4.ID4_Unit_Didot.ordinal(), "d");
        registerName(ID_Schema4.ID4_Unit_Cicero.ordinal(), "c");
        registerName(ID_Schema4.ID4_Unit_Pixel.ordinal(), "px");
        registerName(ID_Schema4.ID4_Unit_Degree.ordinal(), "deg");
        registerName(ID_Schema4.ID4_Unit_Radian.ordinal(), "rad");
        registerName(ID_Schema4.ID4_Unit_DA.ordinal(), "da");

        registerName(ID_Schema4.ID4_V.ordinal(), "V");
        registerName(ID_Schema4.ID4_R.ordinal(), "R");
        registerName(ID_Schema4.ID4_F.ordinal(), "F");

        registerName(ID_Schema4.ID4_U.ordinal(), "U");

        registerName(ID_Schema4.ID4_Page.ordinal(), "Page");
        registerName(ID_Schema4.ID4_Shape.ordinal(), "Shape");
        registerName(ID_Schema4.ID4_ClipArt.ordinal(), "ClipArt");
        registerName(ID_Schema4.ID4_Image.ordinal(), "Image");
        registerName(ID_Schema4.ID4_Mark.ordinal(), "Mark");
        registerName(ID_Schema4.ID4_MainIdea.ordinal(), "MainIdea");
        registerName(ID_Schema4.ID4_MainTopic.ordinal(), "MainTopic");
        registerName(ID_Schema4.ID4_SubTopic.ordinal(), "SubTopic");
        registerName(ID_Schema4.ID4_Floating.ordinal(), "Floating");
        registerName(ID_Schema4.ID4_SummaryTopic.ordinal(), "SummaryTopic");
        registerName(ID_Schema4.ID4_Callout.ordinal(), "Callout");
        registerName(ID_Schema4.ID4_Boundary.ordinal(), "Boundary");

        registerName(ID_Schema4.ID4_Summary.ordinal(), "Summary");
        registerName(ID_Schema4.ID4_Connector.ordinal(), "Connector");
        registerName(ID_Schema4.ID4_MMConnector.ordinal(), "MMConnector");
        registerName(ID_Schema4.ID4_RelatConnector.ordinal(), "RelatConnector");
        registerName(ID_Schema4.ID4_TextBlock.ordinal(), "TextBlock");
        registerName(ID_Schema4.ID4_Multi.ordinal(), "Multi");
        registerName(ID_Schema4.ID4_CG.ordinal(), new String(CHARSET_JPG));
        registerName(ID_Schema4.ID4_HandDrawStroke.ordinal(), "HandDrawStroke");
        registerName(ID_Schema4.ID4_GifItem.ordinal(), "GifItem");
        registerName(ID_Schema4.ID4_TextBox.ordinal(), "TextBox");
        registerName(ID_Schema4.ID4_NewGroup.ordinal(), "NewGroup");

        registerName(ID_Schema4.ID4_Transform.ordinal(), "Transform");
        registerName(ID_Schema4.ID4_Width.ordinal(), "Width");
        registerName(ID_Schema4.ID4_Height.ordinal(), "Height");
        registerName(ID_Schema4.ID4_Angle.ordinal(), "Angle");
        registerName(ID_Schema4.ID4_CX.ordinal(), "CX");
        registerName(ID_Schema4.ID4_CY.ordinal(), "CY");

        registerName(ID_Schema4.ID4_BeginPt.ordinal(), "BeginPt");
        registerName(ID_Schema4.ID4_EndPt.ordinal(), "EndPt");

        registerName(ID_Schema4.ID4_Geometries.ordinal(), "Geometries");
        registerName(ID_Schema4.ID4_Closed.ordinal(), "Closed");
        registerName(ID_Schema4.ID4_MoveTo.ordinal(), "MoveTo");
        registerName(ID_Schema4.ID4_LineTo.ordinal(), "LineTo");
        registerName(ID_Schema4.ID4_CurveTo.ordinal(), "CurveTo");
        registerName(ID_Schema4.ID4_Ellipse.ordinal(), "Ellipse");

        registerName(ID_Schema4.ID4_X.ordinal(), "X");
        registerName(ID_Schema4.ID4_Y.ordinal(), "Y");

        registerName(ID_Schema4.ID4_A.ordinal(), "A");
        registerName(ID_Schema4.ID4_B.ordinal(), "B");
        registerName(ID_Schema4.ID4_C.ordinal(), "C");
        registerName(ID_Schema4.ID4_D.ordinal(), "D");

        registerName(ID_Schema4.ID4_Document.ordinal(), "Document");
        registerName(ID_Schema4.ID4_Version.ordinal(), "Version");
        registerName(ID_Schema4.ID4_MarkGroup.ordinal(), "MarkGroup");
        registerName(ID_Schema4.ID4_MarkData.ordinal(), "MarkData");
        registerName(ID_Schema4.ID4_Watermark.ordinal(), "Watermark");

        registerName(ID_Schema4.ID4_PrintSetup.ordinal(), "PrintSetup");
        registerName(ID_Schema4.ID4_PageProps.ordinal(), "PageProps");

        registerName(ID_Schema4.ID4_ScrollX.ordinal(), "ScrollX");
        registerName(ID_Schema4.ID4_ScrollY.ordinal(), "ScrollY");

        registerName(ID_Schema4.ID4_None.ordinal(), "None");

        registerName(ID_Schema4.ID4_Type.ordinal(), "Type");
        registerName(ID_Schema4.ID4_Name.ordinal(), "Name");
        registerName(ID_Schema4.ID4_NameU.ordinal(), "NameU");
        registerName(ID_Schema4.ID4_ID.ordinal(), "ID");
        registerName(ID_Schema4.ID4_Data.ordinal(), "Data");
        registerName(ID_Schema4.ID4_Background.ordinal(), "Background");
        registerName(ID_Schema4.ID4_Picture.ordinal(), "Picture");
        registerName(ID_Schema4.ID4_Value.ordinal(), "Value");
        registerName(ID_Schema4.ID4_ConnectMap.ordinal(), "ConnectMap");
        registerName(ID_Schema4.ID4_Relationship.ordinal(), "Relationship");
        registerName(ID_Schema4.ID4_Boundo.ordinal(), new String(CHARSET_FRO));
        registerName(ID_Schema4.ID4_BoundaryData.ordinal(), "BoundaryData");
        registerName(ID_Schema4.ID4_Note.ordinal(), "Note");
        registerName(ID_Schema4.ID4_Comments.ordinal(), "Comments");
        registerName(ID_Schema4.ID4_TaskInfo.ordinal(), "TaskInfo");

        registerName(ID_Schema4.ID4_WorkDay.ordinal(), "WorkDay");
        // The string stored is "MajorTick", not the constant's name, so getIdByName("MajorUnit")
        // returns the ID4_Invalid ordinal; the same holds for "MinorTick" below.
        registerName(ID_Schema4.ID4_MajorUnit.ordinal(), "MajorTick");
        registerName(ID_Schema4.ID4_MinorUnit.ordinal(), "MinorTick");
        registerName(ID_Schema4.ID4_StartDate.ordinal(), "StartDate");
        registerName(ID_Schema4.ID4_FinishDate.ordinal(), "FinishDate");
        registerName(ID_Schema4.ID4_StartTime.ordinal(), "StartTime");
        registerName(ID_Schema4.ID4_FinishTime.ordinal(), "FinishTime");
        registerName(ID_Schema4.ID4_UnitWidth.ordinal(), "UnitWidth");

        registerName(ID_Schema4.ID4_Attachment.ordinal(), "Attachment");
        registerName(ID_Schema4.ID4_Attachments.ordinal(), "Attachments");

        registerName(ID_Schema4.ID4_SlideSheet.ordinal(), "SlideSheet");
        registerName(ID_Schema4.ID4_Slide.ordinal(), "Slide");

        registerName(ID_Schema4.ID4_Invisible.ordinal(), "Invisible");
        registerName(ID_Schema4.ID4_HyperLinks.ordinal(), "HyperLinks");
        registerName(ID_Schema4.ID4_HyperLink.ordinal(), "HyperLink");
        registerName(ID_Schema4.ID4_Description.ordinal(), "Description");
        registerName(ID_Schema4.ID4_Address.ordinal(), "Address");
        registerName(ID_Schema4.ID4_SubAddress.ordinal(), "SubAddress");
        registerName(ID_Schema4.ID4_ExtraInfo.ordinal(), "ExtraInfo");
        registerName(ID_Schema4.ID4_Default.ordinal(), "Default");
        registerName(ID_Schema4.ID4_Properties.ordinal(), "Properties");
        registerName(ID_Schema4.ID4_Texts.ordinal(), "Texts");
        registerName(ID_Schema4.ID4_Text.ordinal(), "Text");
        registerName(ID_Schema4.ID4_ShapeStyle.ordinal(), "ShapeStyle");
        registerName(ID_Schema4.ID4_LevelData.ordinal(), "LevelData");
        registerName(ID_Schema4.ID4_Layout.ordinal(), "Layout");
        registerName(ID_Schema4.ID4_HSpacing.ordinal(), "HSpacing");
        registerName(ID_Schema4.ID4_VSpacing.ordinal(), "VSpacing");
        registerName(ID_Schema4.ID4_Color.ordinal(), "Color");

        registerName(ID_Schema4.ID4_Character.ordinal(), "Character");
        registerName(ID_Schema4.ID4_Paragraph.ordinal(), "Paragraph");
        registerName(ID_Schema4.ID4_List.ordinal(), "List");

        registerName(ID_Schema4.ID4_LineFormat.ordinal(), "LineFormat");
        registerName(ID_Schema4.ID4_LineType.ordinal(), "LineType");
        registerName(ID_Schema4.ID4_PathText.ordinal(), "PathText");
        registerName(ID_Schema4.ID4_QuickMask.ordinal(), "QuickMask");

        registerName(ID_Schema4.ID4_ShapeFormat.ordinal(), "ShapeFormat");
        registerName(ID_Schema4.ID4_FillFormat.ordinal(), "FillFormat");
        registerName(ID_Schema4.ID4_Shadow.ordinal(), "Shadow");

        registerName(ID_Schema4.ID4_Solid.ordinal(), "Solid");
        registerName(ID_Schema4.ID4_Hatch.ordinal(), "Hatch");
        registerName(ID_Schema4.ID4_Texture.ordinal(), "Texture");
        registerName(ID_Schema4.ID4_Linear.ordinal(), "Linear");
        registerName(ID_Schema4.ID4_Radial.ordinal(), "Radial");

        // Stored as "Rectangle", which is the string that lookups for ID4_Rect must use.
        registerName(ID_Schema4.ID4_Rect.ordinal(), "Rectangle");

        registerName(ID_Schema4.ID4_Themes.ordinal(), "Themes");
        registerName(ID_Schema4.ID4_Theme.ordinal(), "Theme");
        registerName(ID_Schema4.ID4_ThemeShape.ordinal(), "ThemeShape");
        registerName(ID_Schema4.ID4_ThemeID.ordinal(), "ThemeID");
        registerName(ID_Schema4.ID4_ThemeShapeID.ordinal(), "ThemeShapeID");

        // Because CHARSET_DEI has the same characters, the registration for ID4_ExpImp later
        // overwrites this map entry, so a lookup of this string returns ExpImp's id. The vector
        // still holds this name at Excute's position.
        registerName(ID_Schema4.ID4_Excute.ordinal(), new String(CHARSET_CNE));
        registerName(ID_Schema4.ID4_Lib.ordinal(), "Lib");
        registerName(ID_Schema4.ID4_MouseSensitive.ordinal(), "MouseSensitive");

        registerName(ID_Schema4.ID4_MinValidDist.ordinal(), "MinValidDist");
        registerName(ID_Schema4.ID4_MinValidSize.ordinal(), "MinValidSize");
        registerName(ID_Schema4.ID4_HideCptsMinSize.ordinal(), "HideCptsMinSize");
        registerName(ID_Schema4.ID4_AutoSaveElapse.ordinal(), "AutoSaveElapse");
        registerName(ID_Schema4.ID4_CheckUpdatesAtStart.ordinal(), "CheckUpdatesAtStart");
        registerName(ID_Schema4.ID4_UndoLevel.ordinal(), "UndoLevel");
        registerName(ID_Schema4.ID4_RecentTemplates.ordinal(), "RecentTemplates");
        registerName(ID_Schema4.ID4_RecentFileNum.ordinal(), "RecentFileNum");
        registerName(ID_Schema4.ID4_AntiAlias.ordinal(), "AntiAlias");
        registerName(ID_Schema4.ID4_TextAntiAlias.ordinal(), "TextAntiAlias");
        registerName(ID_Schema4.ID4_SpellCheck.ordinal(), "SpellCheck");
        registerName(ID_Schema4.ID4_DefaultTheme.ordinal(), "DefaultTheme");
        registerName(ID_Schema4.ID4_Recovery.ordinal(), "Recovery");

        registerName(ID_Schema4.ID4_ExpSize.ordinal(), "ExpSize");
        registerName(ID_Schema4.ID4_ExpZoom.ordinal(), "ExpZoom");
        registerName(ID_Schema4.ID4_ExpShapes.ordinal(), "ExpShapes");
        registerName(ID_Schema4.ID4_ExpSolution.ordinal(), "ExpSolution");
        registerName(ID_Schema4.ID4_ExpSolutionX.ordinal(), "ExpSolutionX");
        registerName(ID_Schema4.ID4_ExpSolutionY.ordinal(), "ExpSolutionY");
        registerName(ID_Schema4.ID4_ExpUnit.ordinal(), "ExpUnit");
        registerName(ID_Schema4.ID4_ExpBkgnd.ordinal(), "ExpBkgnd");
        registerName(ID_Schema4.ID4_ExpToggle.ordinal(), "ExpToggle");
        registerName(ID_Schema4.ID4_ForceTheme.ordinal(), "ForceTheme");
        registerName(ID_Schema4.ID4_ExpImp.ordinal(), new String(CHARSET_DEI));

        registerName(ID_Schema4.ID4_OfficeExpAsGroup.ordinal(), "OfficeExpAsGroup");
        registerName(ID_Schema4.ID4_OfficeExpAllPages.ordinal(), "OfficeExpAllPages");
        registerName(ID_Schema4.ID4_OfficeExpBkgrd.ordinal(), "OfficeExpBkgrd");

        registerName(ID_Schema4.ID4_DateFormat.ordinal(), "DateFormat");

        registerName(ID_Schema4.ID4_TimeFormat.ordinal(), "TimeFormat");

        registerName(ID_Schema4.ID4_CurrencyUnit.ordinal(), "CurrencyUnit");

        // Last registration; a name appended after it takes the next id and leaves every earlier
        // id unchanged.
        registerName(ID_Schema4.ID4_WindowPos.ordinal(), "WindowPos");
    }

    /**
     * Returns the id stored by registerName, or the ID4_Invalid ordinal when the name is null,
     * empty or unregistered.
     */
    public static int getIdByName(String name) {
        if (!inited) initTables();

        // TextUtils.isEmpty is true for both null and "", so either input returns the invalid
        // ordinal without touching the map.
        if (TextUtils.isEmpty(name)) {
            return ID_Schema4.ID4_Invalid.ordinal();
        }

        // Reads the static map into a local, and the null check that follows leaves x null, which
        // is then reported as invalid.
        Map<String, Integer> idMap = QuarkManager.idMap;
        Integer x = null;

        if (idMap != null) {
            x = idMap.get(name);
        }

        // An unregistered name, or a different letter case such as "page" for "Page", finds no
        // entry because HashMap keys match exactly.
        if (x == null) {
            return ID_Schema4.ID4_Invalid.ordinal();
        }

        return x;
    }

    /**
     * Reverses the positional ids: the vector index is found by subtracting the ID4_Invalid
     * ordinal from the given id. Its result matches getIdByName's plain 1-based ids when that
     * ordinal is 0.
     */
    public static String getNameById(int idSchema4) {
        if (!inited) initTables();

        // If the ID4_Invalid ordinal were 0, an id of 2 gives idx 2 and returns element 1, "cm";
        // an id of 0 gives idx 0 and falls through to "".
        int idx = idSchema4 - ID_Schema4.ID4_Invalid.ordinal();
        if (idx >= 1 && idx <= names.size()) {
            return names.elementAt(idx - 1);
        }
        // Any id below the range, including ID4_Invalid itself, or above the number of registered
        // names yields an empty string instead of throwing.
        return "";
    }

    /**
     * Same lookup as getIdByName, but converts the stored id into a constant through
     * ID_Schema4.getIDSchema.
     */
    public static ID_Schema4 getSchemaByName(String name) {
        if (!inited) initTables();

        // A null or empty name returns ID4_Invalid directly, without calling getIDSchema.
        if (TextUtils.isEmpty(name)) {
            return ID_Schema4.ID4_Invalid;
        }

        Map<String, Integer> idMap = QuarkManager.idMap;
        Integer x = null;

        if (idMap != null) {
            x = idMap.get(name);
        }

        if (x == null) {
            return ID_Schema4.ID4_Invalid;
        }

        // The map always holds a positional id, so which constant comes back depends on how
        // getIDSchema interprets that number.
        return ID_Schema4.getIDSchema(x);
    }

    /**
     * Uses the constant's ordinal as the 1-based id with no offset, unlike getNameById. A null
     * schema throws a NullPointerException when ordinal() is called.
     */
    public static String getNameBySchema(ID_Schema4 schema) {
        if (!inited) initTables();

        // An ordinal of 0 or one greater than the number of registered names returns an empty
        // string; an ordinal of 1 returns the first stored name, "mm".
        if (schema.ordinal() >= 1 && schema.ordinal() <= names.size()) {
            return names.elementAt(schema.ordinal() - 1);
        }
        return "";
    }
}
