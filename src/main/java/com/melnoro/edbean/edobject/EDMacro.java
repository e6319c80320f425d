/*
 * Defines a flat table of public string constants and nothing else: there are no methods, no
 * instance fields and no mutable state, so calls need no particular order. Most values are
 * camel-case words equal to the field name minus its prefix. Several values differ from their
 * names in case, spelling or length, so callers must go by the value and not by what the name
 * suggests. Every field is a constant variable initialised with a literal, so its value is inlined
 * into code that refers to it, and identical literals share one interned instance. A trailing
 * block holds short lowercase unit abbreviations instead of camel-case words.
 */
package com.melnoro.edbean.edobject;

/**
 * Only static members are declared, so an instance would carry no data, and fields are read
 * through the class name. Each value is inlined where it is used at compile time, so editing a
 * literal here only takes effect in other classes once they are recompiled too.
 */
public class EDMacro {
    /**
     * Carries the STR6_ prefix, which no other field uses, and holds the single letter "H". That
     * is a different string from STR4_HyperLink ("HyperLink") and STR4_HyperLinks, so an equals
     * test against one never matches the others.
     */
    public static final String STR6_Def_Hyperlink = "H";

    /**
     * The ten Accent constants run from "Accent1" to "Accent10", with the number as a plain
     * suffix. A string built at run time, such as "Accent" + n with n = 3, is equal to
     * STR4_Accent3 under equals but is a separate object, so compare with equals and not ==.
     * "Accent10".startsWith("Accent1") is true, so a prefix match cannot tell those two apart.
     */
    public static final String STR4_Accent1 = "Accent1";
    public static final String STR4_Accent2 = "Accent2";
    public static final String STR4_Accent3 = "Accent3";
    public static final String STR4_Accent4 = "Accent4";
    public static final String STR4_Accent5 = "Accent5";
    public static final String STR4_Accent6 = "Accent6";
    public static final String STR4_Accent7 = "Accent7";
    public static final String STR4_Accent8 = "Accent8";
    public static final String STR4_Accent9 = "Accent9";
    public static final String STR4_Accent10 = "Accent10";
    /**
     * Fields are grouped roughly by first letter but are not strictly sorted; for example
     * STR4_AudioNotePath comes before STR4_Attachment. Declaration order has no effect on any
     * value, so new entries can go anywhere without changing behaviour.
     */
    public static final String STR4_ActiveIndex = "ActiveIndex";
    public static final String STR4_Address = "Address";
    public static final String STR4_Aigc = "Aigc";
    public static final String STR4_Align = "Align";
    public static final String STR4_AlignWidth = "AlignWidth";
    public static final String STR4_AlongPath = "AlongPath";
    public static final String STR4_AnchorTopicId = "AnchorTopicId";
    public static final String STR4_Angle = "Angle";
    public static final String STR4_AntiAlias = "AntiAlias";
    public static final String STR4_ApplyTheme = "ApplyTheme";
    public static final String STR4_A = "A";
    public static final String STR4_AskCompressImage = "AskCompressImage";
    public static final String STR4_AudioNotePath = "AudioNotePath";
    /**
     * Many names come in singular and plural pairs whose values differ only by a trailing "s",
     * such as Attachment and Attachments, Comment and Comments, Image and Images, Page and Pages.
     * A lookup that trims or ignores the final letter would merge each pair.
     */
    public static final String STR4_Attachment = "Attachment";
    public static final String STR4_Attachments = "Attachments";
    public static final String STR4_AutoExtend = "AutoExtend";
    public static final String STR4_AutoLayout = "AutoLayout";
    public static final String STR4_AutoSaveElapse = "AutoSaveElapse";
    /**
     * BackColor, BackColorID, BackgndColor, Background and BkColor are five distinct strings
     * despite their similar names. A key read under one will not find data stored under another,
     * so match the exact constant and not a similarly named one.
     */
    public static final String STR4_BackColor = "BackColor";
    public static final String STR4_BackColorID = "BackColorID";
    /**
     * The Begin constants pair one to one with the End constants further down: Arrow, ID, Pt,
     * Size, X and Y. The six values in each set differ only by the Begin or End prefix.
     */
    public static final String STR4_BeginArrow = "BeginArrow";
    public static final String STR4_BeginID = "BeginID";
    public static final String STR4_BeginPt = "BeginPt";
    public static final String STR4_BeginSize = "BeginSize";
    public static final String STR4_BeginX = "BeginX";
    public static final String STR4_BeginY = "BeginY";
    public static final String STR4_Blur = "Blur";
    public static final String STR4_BranchFormat = "BranchFormat";
    public static final String STR4_B = "B";
    public static final String STR4_BackgndColor = "BackgndColor";
    public static final String STR4_Background = "Background";
    public static final String STR4_BkColor = "BkColor";
    public static final String STR4_Block = "Block";
    public static final String STR4_BlockFmts = "BlockFmts";
    public static final String STR4_Bold = "Bold";
    public static final String STR4_Bottom = "Bottom";
    public static final String STR4_BottomMargin = "BottomMargin";
    public static final String STR4_Boundary = "Boundary";
    public static final String STR4_BoundaryData = "BoundaryData";
    public static final String STR4_Bullet = "Bullet";
    public static final String STR4_Callout = "Callout";
    public static final String STR4_CalloutLayout = "CalloutLayout";
    public static final String STR4_Cell = "Cell";
    public static final String STR4_Center = "Center";
    public static final String STR4_ChangeMinor = "ChangeMinor";
    public static final String STR4_CharFmts = "CharFmts";
    public static final String STR4_CheckUpdatesAtStart = "CheckUpdatesAtStart";
    public static final String STR4_CheckUpdate = "CheckUpdate";
    public static final String STR4_Char = "Char";
    public static final String STR4_Character = "Character";
    public static final String STR4_ClipArt = "ClipArt";
    public static final String STR4_ClipArtWHRatio = "ClipArtWHRatio";
    public static final String STR4_Closed = "Closed";
    /**
     * The upper-case field name does not carry over to the value. STR4_COL_WIDTHS holds
     * "ColWidths", and likewise STR4_ROW_HEIGHTS holds "RowHeights", STR4_DEPENDENCYID holds
     * "DependencyID" and STR4_SCROLLRATE holds "ScrollRate". None of these strings can be rebuilt
     * from the field name by case conversion.
     */
    public static final String STR4_COL_WIDTHS = "ColWidths";
    public static final String STR4_Colors = "Colors";
    public static final String STR4_Col = "Col";
    public static final String STR4_ColNum = "ColNum";
    public static final String STR4_ColorID = "ColorID";
    public static final String STR4_ColorScheme = "ColorScheme";
    public static final String STR4_ColorPool = "ColorPool";
    public static final String STR4_Color = "Color";
    public static final String STR4_Comments = "Comments";
    public static final String STR4_Comment = "Comment";
    public static final String STR4_CommunityID = "CommunityID";
    public static final String STR4_CompressImage = "CompressImage";
    public static final String STR4_ConnectMap = "ConnectMap";
    public static final String STR4_Connector = "Connector";
    public static final String STR4_ConntScheme = "ConntScheme";
    public static final String STR4_ContentPropagator = "ContentPropagator";
    public static final String STR4_CreatedDate = "CreatedDate";
    public static final String STR4_CreatedVersion = "CreatedVersion";
    public static final String STR4_Creator = "Creator";
    public static final String STR4_CtrlPtChanged = "CtrlPtChanged";
    public static final String STR4_CurrencyUnit = "CurrencyUnit";
    public static final String STR4_CurveTo = "CurveTo";
    public static final String STR4_C = "C";
    public static final String STR4_Custom = "Custom";
    public static final String STR4_CX = "CX";
    public static final String STR4_CY = "CY";
    /**
     * "DependencyID" here and "DependID" under STR4_DependID are two different values and not
     * aliases. A comparison against one never succeeds for the other.
     */
    public static final String STR4_DEPENDENCYID = "DependencyID";
    public static final String STR4_Data = "Data";
    public static final String STR4_DateFormat = "DateFormat";
    public static final String STR4_Date = "Date";
    public static final String STR4_Days = "Days";
    public static final String STR4_Default = "Default";
    public static final String STR4_DefaultFont = "DefaultFont";
    public static final String STR4_DefaultTheme = "DefaultTheme";
    public static final String STR4_Description = "Description";
    public static final String STR4_DependID = "DependID";
    public static final String STR4_Direction = "Direction";
    public static final String STR4_DisplayLevel = "DisplayLevel";
    public static final String STR4_Display = "Display";
    public static final String STR4_DocGuid = "DocGuid";
    public static final String STR4_DocVersion = "DocVersion";
    public static final String STR4_DocViewMode = "DocViewMode";
    public static final String STR4_Document = "Document";
    public static final String STR4_Dpi = "Dpi";
    public static final String STR4_Dragged = "Dragged";
    public static final String STR4_DrillerID = "DrillerID";
    public static final String STR4_Driller = "Driller";
    public static final String STR4_DurationUnits = "DurationUnits";
    public static final String STR4_D = "D";
    public static final String STR4_Effect = "Effect";
    public static final String STR4_EndArrow = "EndArrow";
    public static final String STR4_EndID = "EndID";
    public static final String STR4_EndPt = "EndPt";
    public static final String STR4_EndSize = "EndSize";
    public static final String STR4_EndX = "EndX";
    public static final String STR4_EndY = "EndY";
    public static final String STR4_EditHeight = "EditHeight";
    public static final String STR4_EditWidth = "EditWidth";
    public static final String STR4_Email = "Email";
    public static final String STR4_Ellipse = "Ellipse";
    public static final String STR4_ExcelExpZoom = "ExcelExpZoom";
    public static final String STR4_ExportFlag = "ExportFlay";
    public static final String STR4_ExpSolution = "ExpSolution";
    public static final String STR4_ExpSolutionX = "ExpSolutionX";
    public static final String STR4_ExpSolutionY = "ExpSolutionY";
    public static final String STR4_ExpToggle = "ExpToggle";
    public static final String STR4_ExpUnit = "ExpUnit";
    public static final String STR4_ExpShapes = "ExpShapes";
    public static final String STR4_ExpBkgnd = "ExpBkgnd";
    public static final String STR4_ExpSize = "ExpSize";
    public static final String STR4_ExpZoom = "ExpZoom";
    public static final String STR4_ExtraInfo = "ExtraInfo";
    /**
     * The boolean literals are upper case: STR4_False is "FALSE" and STR4_True is "TRUE".
     * Boolean.toString(false) gives "false", which fails an equals test against this constant but
     * passes equalsIgnoreCase. In the other direction, Boolean.parseBoolean(STR4_True) returns
     * true because parseBoolean ignores case.
     */
    public static final String STR4_False = "FALSE";
    /**
     * The six Fill values (Fill, FillColor, FillFmts, FillFormat, FillID, FillMode) are distinct
     * from each other and from LineFill and LineFillColor. FillFmts and FillFormat differ only in
     * their abbreviated suffix, so they are easy to swap by mistake.
     */
    public static final String STR4_FillFmts = "FillFmts";
    public static final String STR4_FillFormat = "FillFormat";
    public static final String STR4_FillID = "FillID";
    public static final String STR4_FillMode = "FillMode";
    public static final String STR4_Fill = "Fill";
    public static final String STR4_FillColor = "FillColor";
    public static final String STR4_FinishDate = "FinishDate";
    public static final String STR4_FinishTime = "FinishTime";
    public static final String STR4_Fitto = "Fitto";
    public static final String STR4_FittoSheet = "FittoSheet";
    public static final String STR4_Family = "Family";
    public static final String STR4_Flag = "Flag";
    public static final String STR4_FlexoStyle = "FlexoStyle";
    public static final String STR4_Floating = "Floating";
    public static final String STR4_FocusX = "FocusX";
    public static final String STR4_FocusY = "FocusY";
    public static final String STR4_ForceTheme = "ForceTheme";
    public static final String STR4_ForeColorID = "ForeColorID";
    public static final String STR4_ForeColor = "ForeColor";
    public static final String STR4_FreeFloating = "FreeFloating";
    public static final String STR4_From = "From";
    public static final String STR4_F = "F";
    /**
     * FontName, FontOffset, FontSize and Font are separate strings, and "Font" is a prefix of the
     * other three. A startsWith check on STR4_Font therefore matches all four, while DefaultFont
     * and UseDefaultFont stay outside it.
     */
    public static final String STR4_FontName = "FontName";
    public static final String STR4_FontOffset = "FontOffset";
    public static final String STR4_FontSize = "FontSize";
    public static final String STR4_Font = "Font";
    public static final String STR4_FitToFixed = "FitToFixed";
    public static final String STR4_Format = "Format";
    public static final String STR4_Gallery = "Gallery";
    public static final String STR4_GanttOption = "GanttOption";
    public static final String STR4_Geometries = "Geometries";
    public static final String STR4_Geometry = "Geometry";
    public static final String STR4_GifItem = "GifItem";
    public static final String STR4_GradientType = "GradientType";
    public static final String STR4_GraffitiStroke = "GraffitiStroke";
    public static final String STR4_GraffitiType = "GraffitiType";
    public static final String STR4_Gray = "Gray";
    public static final String STR4_GroupName = "GroupName";
    public static final String STR4_GroupProps = "GroupProps";
    public static final String STR4_GroupShadow = "GroupShadow";
    public static final String STR4_HandDrawStroke = "HandDrawStroke";
    public static final String STR4_HandDrawn = "HandDrawn";
    public static final String STR4_HandDrawnAngle = "HandDrawnAngle";
    public static final String STR4_HandDrawnGap = "HandDrawnGap";
    public static final String STR4_HandDrawnStyle = "HandDrawnStyle";
    public static final String STR4_HandDrawnWidth = "HandDrawnWidth";
    public static final String STR4_Hatch = "Hatch";
    public static final String STR4_HyperLink = "HyperLink";
    public static final String STR4_HyperLinks = "HyperLinks";
    public static final String STR4_Height = "Height";
    public static final String STR4_HideContent = "HideContent";
    public static final String STR4_HideCptsMinSize = "HideCptsMinSize";
    public static final String STR4_HSheet = "HSheet";
    public static final String STR4_HSpacing = "HSpacing";
    public static final String STR4_HtmlText = "HtmlText";
    /**
     * The two pencil constants follow different case patterns. STR4_HD_PENCIL_DATA is
     * "HDPencilData", while STR4_IOS_PENCIL_DATA is "iOSPencilData" with a lowercase first letter,
     * so a comparison that upper-cases only one side misses.
     */
    public static final String STR4_HD_PENCIL_DATA = "HDPencilData";
    public static final String STR4_ID = "ID";
    public static final String STR4_ImagePos = "ImagePos";
    public static final String STR4_Image = "Image";
    public static final String STR4_ImageGraffiti = "ImageGraffiti";
    public static final String STR4_ImageID = "ImageID";
    public static final String STR4_Images = "Images";
    public static final String STR4_IndFirst = "IndFirst";
    public static final String STR4_Indent = "Indent";
    public static final String STR4_IndLeft = "IndLeft";
    public static final String STR4_IndRight = "IndRight";
    public static final String STR4_Idea = "Idea";
    public static final String STR4_Icon = "Icon";
    public static final String STR4_IdeaGroup = "IdeaGroup";
    public static final String STR4_IdeaSheet = "IdeaSheet";
    /**
     * These two hold the three-letter values "ICX" and "ICY", shorter than their names. They
     * differ from the values of STR4_CX ("CX") and STR4_CY ("CY") only by the leading I.
     */
    public static final String STR4_ICONCX = "ICX";
    public static final String STR4_ICONCY = "ICY";
    public static final String STR4_Invisible = "Invisible";
    public static final String STR4_IOS_PENCIL_DATA = "iOSPencilData";
    public static final String STR4_IX = "IX";
    public static final String STR4_Italic = "Italic";
    public static final String STR4_Justify = "Justify";
    public static final String STR4_KanbanFreeFile = "KanbanFreeFile";
    public static final String STR4_Label = "Label";
    public static final String STR4_LayoutHorizontalSpace = "LayoutHorizontalSpace";
    public static final String STR4_LayoutVerticalSpace = "LayoutVerticalSpace";
    /**
     * The abbreviated names expand in their values. STR4_LayMemory is "LayoutMemory",
     * STR4_LayDirection is "LayoutDirection", and STR4_Layout_Any is "LayoutAny" with no
     * underscore. STR4_Layout's "Layout" is a prefix of these three and of LayoutHorizontalSpace
     * and LayoutVerticalSpace, so only equals separates them.
     */
    public static final String STR4_LayMemory = "LayoutMemory";
    public static final String STR4_LayDirection = "LayoutDirection";
    public static final String STR4_Layout_Any = "LayoutAny";
    public static final String STR4_Layout = "Layout";
    public static final String STR4_LastCrashTime = "LastCrashTime";
    public static final String STR4_Left = "Left";
    public static final String STR4_LeftMargin = "LeftMargin";
    public static final String STR4_LevelData = "LevelData";
    public static final String STR4_Language = "Language";
    public static final String STR4_Lib = "Lib";
    public static final String STR4_Line = "Line";
    public static final String STR4_LineCap = "LineCap";
    public static final String STR4_LineFillColor = "LineFillColor";
    public static final String STR4_LineFill = "LineFill";
    public static final String STR4_LineFmts = "LineFmts";
    public static final String STR4_LineFormat = "LineFormat";
    public static final String STR4_LineHeight = "LineHeight";
    public static final String STR4_LinePattern = "LinePattern";
    public static final String STR4_LineStyle = "LineStyle";
    public static final String STR4_LineTo = "LineTo";
    public static final String STR4_LineType = "LineType";
    public static final String STR4_LineWeight = "LineWeight";
    public static final String STR4_Linear = "Linear";
    public static final String STR4_ListFmts = "ListFmts";
    public static final String STR4_List = "List";
    public static final String STR4_Local = "Local";
    public static final String STR4_Lock = "Lock";
    public static final String STR4_LockConnector = "LockConnector";
    public static final String STR4_MMConnector = "MMConnector";
    public static final String STR4_LX = "LX";
    /**
     * The values say Tick, not Unit: STR4_MajorUnit is "MajorTick" and STR4_MinorUnit is
     * "MinorTick". STR4_Unit, STR4_UnitWidth, STR4_ExpUnit and the STR4_Unit_ abbreviations at the
     * end hold other strings entirely.
     */
    public static final String STR4_MajorUnit = "MajorTick";
    public static final String STR4_MarkData = "MarkData";
    public static final String STR4_MarkGroup = "MarkGroup";
    public static final String STR4_MarkIndex = "MarkIndex";
    public static final String STR4_MarkSheet = "MarkSheet";
    public static final String STR4_Mark = "Mark";
    public static final String STR4_MathMml = "MathMml";
    public static final String STR4_Margins = "Margins";
    public static final String STR4_MaxRadius = "MaxRadius";
    /**
     * Both MemoryFormat constants drop that prefix from their values, which are "CoverColor" and
     * "CoverLineStyle". A search for values starting with STR4_MemoryFormat's "MemoryFormat" finds
     * neither of them.
     */
    public static final String STR4_MemoryFormatCoverColor = "CoverColor";
    public static final String STR4_MemoryFormatCoverLineStyle = "CoverLineStyle";
    public static final String STR4_MemoryFormat = "MemoryFormat";
    public static final String STR4_Middle = "Middle";
    public static final String STR4_Milestone = "Milestone";
    public static final String STR4_MinorUnit = "MinorTick";
    public static final String STR4_MinRadius = "MinRadius";
    public static final String STR4_MinValidDist = "MinValidDist";
    public static final String STR4_MinValidSize = "MinValidSize";
    public static final String STR4_Mode = "Mode";
    public static final String STR4_ModifiedDate = "ModifiedDate";
    public static final String STR4_Modifier = "Modifier";
    public static final String STR4_ModifyPlatform = "ModifyPlatform";
    public static final String STR4_MouseSensitive = "MouseSensitive";
    public static final String STR4_MoveTo = "MoveTo";
    public static final String STR4_MX = "MX";
    public static final String STR4_MainIdea = "MainIdea";
    public static final String STR4_MainTopic = "MainTopic";
    public static final String STR4_Multi = "Multi";
    public static final String STR4_Mutex = "Mutex";
    /**
     * NameDis, Name and NameU are three distinct values, and so are Prompt and PromptU. The
     * trailing U is part of each string and must be kept in comparisons.
     */
    public static final String STR4_NameDis = "NameDis";
    public static final String STR4_Name = "Name";
    public static final String STR4_NameU = "NameU";
    public static final String STR4_NewGroup = "NewGroup";
    public static final String STR4_NoFill = "NoFill";
    public static final String STR4_NoShow = "NoShow";
    public static final String STR4_NoLine = "NoLine";
    public static final String STR4_None = "None";
    public static final String STR4_Note = "Note";
    public static final String STR4_NoteKey = "NoteKey";
    public static final String STR4_NoteName = "NoteName";
    public static final String STR4_NumberLevel = "NumberLevel";
    public static final String STR4_NumberPosition = "NumberPosition";
    public static final String STR4_NumberRate = "NumberRate";
    public static final String STR4_NumberStyle = "NumberStyle";
    /**
     * Several zoom keys coexist with different values: ExcelExpZoom, ExpZoom, OfficeExpZoom,
     * WordExpZoom and plain Zoom. None of them is an alias for another.
     */
    public static final String STR4_OfficeExpAllPages = "OfficeExpAllPages";
    public static final String STR4_OfficeExpAsGroup = "OfficeExpAsGroup";
    public static final String STR4_OfficeExpAutoSize = "OfficeExpAutoSize";
    public static final String STR4_OfficeExpBkgrd = "OfficeExpBkgrd";
    public static final String STR4_OfficeExpZoom = "OfficeExpZoom";
    public static final String STR4_Offset = "Offset";
    public static final String STR4_OffsetX = "OffsetX";
    public static final String STR4_OffsetY = "OffsetY";
    public static final String STR4_Opacity = "Opacity";
    public static final String STR4_OpenLibIdx = "OpenLibIdx";
    public static final String STR4_OrgAssistant = "OrgAssistant";
    public static final String STR4_OrgAssistantDirect = "OrgAssistantDirect";
    public static final String STR4_OriginalPath = "OriginalPath";
    public static final String STR4_OtherScheme = "OtherScheme";
    public static final String STR4_Outline = "Outline";
    /**
     * STR4_Outline's value "Outline" is a prefix of every Outline key from here down to
     * STR4_OutlineSolidBkColor. Use equals and not startsWith when telling these keys apart.
     */
    public static final String STR4_OutlineBkImgGaussRatio = "OutlineBkImgGaussRatio";
    public static final String STR4_OutlineBkImg = "OutlineBkImg";
    public static final String STR4_OutlineBkMode = "OutlineBkMode";
    public static final String STR4_OutlineBkSetting = "OutlineBkSetting";
    public static final String STR4_OutlineGradBkEndClr = "OutlineGradBkEndClr";
    public static final String STR4_OutlineGradBkStartClr = "OutlineGradBkStartClr";
    public static final String STR4_OutlineGradientBkIdx = "OutlineGradientBkIdx";
    public static final String STR4_OutlineIsNarrowMode = "OutlineIsNarrowMode";
    public static final String STR4_OutlineIsSheetMode = "OutlineIsSheetMode";
    /**
     * The value is "OutlineTransparencyRatio", which has no "Sheet" part even though the field
     * name does. A search for "OutlineSheet" among the values finds nothing, and this key does not
     * share a prefix with "OutlineIsSheetMode" beyond "Outline".
     */
    public static final String STR4_OutlineSheetTrasparencyRatio = "OutlineTransparencyRatio";
    public static final String STR4_OutlineSolidBkColor = "OutlineSolidBkColor";
    public static final String STR4_Overlap = "Overlap";
    public static final String STR4_PageOption = "PageOption";
    public static final String STR4_PageProps = "PageProps";
    public static final String STR4_Page = "Page";
    public static final String STR4_Pages = "Pages";
    public static final String STR4_Paragraph = "Paragraph";
    public static final String STR4_Path = "Path";
    public static final String STR4_PathText = "PathText";
    public static final String STR4_PathType = "PathType";
    public static final String STR4_Pattern = "Pattern";
    /**
     * "pp" here, "tp" under STR4_TP and "rId" under STR4_RId keep their lower-case letters. A
     * case-sensitive comparison against "PP", "TP" or "RID" fails.
     */
    public static final String STR4_PP = "pp";
    public static final String STR4_PX = "PX";
    public static final String STR4_Percent = "Percent";
    public static final String STR4_Picture = "Picture";
    public static final String STR4_Platform = "Platform";
    public static final String STR4_Pos = "Pos";
    public static final String STR4_Points = "Points";
    public static final String STR4_Portrait = "Portrait";
    public static final String STR4_PrintSetup = "PrintSetup";
    public static final String STR4_Preview = "Preview";
    public static final String STR4_Predefine = "Predefine";
    public static final String STR4_Priority = "Priority";
    public static final String STR4_Progress = "Progress";
    public static final String STR4_PromptU = "PromptU";
    public static final String STR4_Prompt = "Prompt";
    public static final String STR4_PropagateID = "PropagateID";
    public static final String STR4_Properties = "Properties";
    public static final String STR4_Prop = "Prop";
    public static final String STR4_QuickMask = "QuickMask";
    public static final String STR4_Quotes = "Quotes";
    public static final String STR4_Quote = "Quote";
    public static final String STR4_R = "R";
    public static final String STR4_Radial = "Radial";
    public static final String STR4_Rainbow = "Rainbow";
    /**
     * RecentFile, RecentFiles and RecentFileNum all start with "RecentFile", so a prefix check on
     * STR4_RecentFile matches three values. RecentFolder and RecentFolders form a similar pair.
     */
    public static final String STR4_RecentFileNum = "RecentFileNum";
    public static final String STR4_RecentFiles = "RecentFiles";
    public static final String STR4_RecentFile = "RecentFile";
    public static final String STR4_RecentFolders = "RecentFolders";
    public static final String STR4_RecentFolder = "RecentFolder";
    public static final String STR4_RecentLibrary = "RecentLibrary";
    public static final String STR4_RecentSymbol = "RecentSymbol";
    public static final String STR4_RecentTemplates = "RecentTemplates";
    public static final String STR4_Recovery = "Recovery";
    /**
     * The field name is abbreviated, but the value is the full word "Rectangle". A comparison with
     * "Rect" will not match.
     */
    public static final String STR4_Rect = "Rectangle";
    public static final String STR4_RelatAddress = "RelatAddress";
    public static final String STR4_RelatConnector = "RelatConnector";
    public static final String STR4_RelatPosDir = "RelatPosDir";
    public static final String STR4_Relationships = "Relationships";
    public static final String STR4_Relationship = "Relationship";
    public static final String STR4_Res = "Res";
    public static final String STR4_ResPath = "ResPath";
    public static final String STR4_ReservedCode2 = "ReservedCode2";
    public static final String STR4_Resource = "Resource";
    public static final String STR4_Ref = "Ref";
    public static final String STR4_RId = "rId";
    public static final String STR4_Right = "Right";
    public static final String STR4_RightMargin = "RightMargin";
    public static final String STR4_ROW_HEIGHTS = "RowHeights";
    public static final String STR4_Rounding = "Rounding";
    public static final String STR4_Row = "Row";
    public static final String STR4_RowNum = "RowNum";
    public static final String STR4_SubAddress = "SubAddress";
    public static final String STR4_SCROLLRATE = "ScrollRate";
    public static final String STR4_ScreenHeight = "ScreenHeight";
    public static final String STR4_ScreenWidth = "ScreenWidth";
    public static final String STR4_ScrollX = "ScrollX";
    public static final String STR4_ScrollY = "ScrollY";
    public static final String STR4_SectorAlign = "SectorAlign";
    public static final String STR4_SectorAngle = "SectorAngle";
    public static final String STR4_SectorData = "SectorData";
    public static final String STR4_SectorLeft = "SectorLeft";
    public static final String STR4_SectorRight = "SectorRight";
    public static final String STR4_SectorWeight = "SectorWeight";
    public static final String STR4_Scale = "Scale";
    public static final String STR4_SpaceAfter = "SpaceAfter";
    public static final String STR4_SpaceBefore = "SpaceBefore";
    public static final String STR4_Suffix = "Suffix";
    public static final String STR4_Settings = "Settings";
    public static final String STR4_Shade = "Shade";
    public static final String STR4_Shapes = "Shapes";
    public static final String STR4_Shape = "Shape";
    public static final String STR4_ShapeFormat = "ShapeFormat";
    public static final String STR4_ShapeScheme = "ShapeScheme";
    public static final String STR4_ShapeStyle = "ShapeStyle";
    public static final String STR4_Shadow = "Shadow";
    public static final String STR4_ShadowFmts = "ShadowFmts";
    public static final String STR4_Size = "Size";
    public static final String STR4_Slide = "Slide";
    public static final String STR4_SlidePage = "SlidePage";
    public static final String STR4_SlideSheet = "SlideSheet";
    public static final String STR4_Solid = "Solid";
    public static final String STR4_SP = "SP";
    public static final String STR4_SpLine = "SpLine";
    public static final String STR4_SpellCheck = "SpellCheck";
    /**
     * StartDate and StartTime have counterparts in FinishDate and FinishTime, but StartAngle has
     * no Finish partner. The Start and Finish prefixes are the only difference within each pair.
     */
    public static final String STR4_StartAngle = "StartAngle";
    public static final String STR4_StartDate = "StartDate";
    public static final String STR4_StartTime = "StartTime";
    public static final String STR4_Stop = "Stop";
    /**
     * "StrikeOut" is also the value of STR4_Text_StrikeOut, so the two fields name the same
     * interned string and == between them is true. They cannot both appear as case labels of one
     * switch on String, because that would be a duplicate label.
     */
    public static final String STR4_StrikeOut = "StrikeOut";
    public static final String STR4_Strings = "Strings";
    public static final String STR4_StrokeWidth = "StrokeWidth";
    public static final String STR4_Style = "Style";
    public static final String STR4_StyleMask = "StyleMask";
    public static final String STR4_Summary = "Summary";
    public static final String STR4_Super = "Super";
    public static final String STR4_ToSuper = "ToSuper";
    public static final String STR4_SuperNote = "SuperNote";
    public static final String STR4_SubLevel = "SubLevel";
    public static final String STR4_SubTopic = "SubTopic";
    public static final String STR4_SummaryTopic = "SummaryTopic";
    public static final String STR4_SubOneLevel = "SubOneLevel";
    public static final String STR4_TabColor = "TabColor";
    public static final String STR4_Table = "Table";
    public static final String STR4_TableRow = "TableRow";
    public static final String STR4_Target = "Target";
    public static final String STR4_TaskCardColor = "TaskCardColor";
    public static final String STR4_TaskCreated = "TaskCreated";
    public static final String STR4_TaskInfo = "TaskInfo";
    public static final String STR4_Template = "Template";
    public static final String STR4_Templates = "Templates";
    public static final String STR4_Text = "Text";
    /**
     * The names and values cross over here. STR4_TextAlign holds "TextHAlign", while the string
     * "TextAlign" belongs to STR4_Text_Align on the next line, so pick the field by the value you
     * need and not by its name.
     */
    public static final String STR4_TextAlign = "TextHAlign";
    public static final String STR4_Text_Align = "TextAlign";
    public static final String STR4_TextAntiAlias = "TextAntiAlias";
    /**
     * Most Text_ fields put "Text" in front of the word: TextBold, TextColor, TextSize,
     * TextUnderline and TextItalic. STR4_Text_StrikeOut is the exception and holds plain
     * "StrikeOut", the same value as STR4_StrikeOut.
     */
    public static final String STR4_Text_Bold = "TextBold";
    public static final String STR4_TextBox = "TextBox";
    public static final String STR4_TextBlock = "TextBlock";
    public static final String STR4_TextChanged = "TextChanged";
    public static final String STR4_Text_Color = "TextColor";
    public static final String STR4_TextFormatMask = "TextFormatMask";
    public static final String STR4_TextFormat = "TextFormat";
    public static final String STR4_TextID = "TextID";
    public static final String STR4_TextSectionFormats = "TextSectionFormats";
    public static final String STR4_Text_Size = "TextSize";
    public static final String STR4_Text_StrikeOut = "StrikeOut";
    public static final String STR4_Text_Underline = "TextUnderline";
    public static final String STR4_Texts = "Texts";
    public static final String STR4_Texture = "Texture";
    public static final String STR4_Text_Italic = "TextItalic";
    /**
     * Text1 to Text4 are numbered like the Accent constants. STR4_head, declared between Text1 and
     * Text2, has a lowercase field name but still holds the capitalised value "Head".
     */
    public static final String STR4_Text1 = "Text1";
    public static final String STR4_head = "Head";
    public static final String STR4_Text2 = "Text2";
    public static final String STR4_Text3 = "Text3";
    public static final String STR4_Text4 = "Text4";
    /**
     * The theme constants come in singular and plural pairs (ThemeColor/ThemeColors,
     * ThemeEffect/ThemeEffects, ThemeShape/ThemeShapes, ThemeText/ThemeTexts, Theme/Themes), plus
     * ThemeID and ThemeShapeID. "ThemeShape" is a prefix of both "ThemeShapeID" and "ThemeShapes",
     * so only equals separates the three.
     */
    public static final String STR4_ThemeColor = "ThemeColor";
    public static final String STR4_ThemeColors = "ThemeColors";
    public static final String STR4_ThemeEffect = "ThemeEffect";
    public static final String STR4_ThemeEffects = "ThemeEffects";
    public static final String STR4_ThemeID = "ThemeID";
    public static final String STR4_Theme = "Theme";
    public static final String STR4_ThemeShape = "ThemeShape";
    public static final String STR4_ThemeShapeID = "ThemeShapeID";
    public static final String STR4_ThemeShapes = "ThemeShapes";
    public static final String STR4_ThemeText = "ThemeText";
    public static final String STR4_ThemeTexts = "ThemeTexts";
    public static final String STR4_Themes = "Themes";
    public static final String STR4_Thickness = "Thickness";
    public static final String STR4_TimeFormat = "TimeFormat";
    public static final String STR4_TimelineWidth = "TimelineWidth";
    public static final String STR4_Tint = "Tint";
    public static final String STR4_To = "To";
    public static final String STR4_Toggle = "Toggle";
    public static final String STR4_Toggler = "Toggler";
    public static final String STR4_TogglerID = "TogglerID";
    public static final String STR4_Top = "Top";
    public static final String STR4_TopMargin = "TopMargin";
    public static final String STR4_Topic = "Topic";
    public static final String STR4_Transform = "Transform";
    public static final String STR4_Transparency = "Transparency";
    public static final String STR4_Transparent = "Transparent";
    public static final String STR4_True = "TRUE";
    public static final String STR4_Type = "Type";
    public static final String STR4_TP = "tp";
    public static final String STR4_U = "U";
    public static final String STR4_UiThemeIndex = "UiThemeIndex";
    public static final String STR4_Underline = "Underline";
    public static final String STR4_UndoLevel = "UndoLevel";
    public static final String STR4_Unit = "Unit";
    public static final String STR4_UnitWidth = "UnitWidth";
    public static final String STR4_UseDefaultFont = "UseDefaultFont";
    public static final String STR4_Value = "Value";
    public static final String STR4_Version = "Version";
    public static final String STR4_Vertical = "Vertical";
    public static final String STR4_VSpacing = "VSpacing";
    public static final String STR4_VAlign = "VAlign";
    public static final String STR4_V = "V";
    public static final String STR4_VSheet = "VSheet";
    public static final String STR4_WarpWidth = "WarpWidth";
    /**
     * "Watermark" has a lower-case m, whereas ID4_WaterMarkTop holds "WaterMarkTop" with a capital
     * M. Under a case-sensitive startsWith, this value is not a prefix of that one.
     */
    public static final String STR4_Watermark = "Watermark";
    public static final String STR4_Weight = "Weight";
    public static final String STR4_Width = "Width";
    public static final String STR4_WidthAdjusted = "WidthAdjusted";
    public static final String STR4_WindowPos = "WindowPos";
    public static final String STR4_WordExpZoom = "WordExpZoom";
    public static final String STR4_WorkDay = "WorkDay";
    public static final String STR4_X = "X";
    /**
     * XMargin and YMargin are distinct from LeftMargin, RightMargin, TopMargin, BottomMargin and
     * Margins. Each of these is a separate key with no aliasing between them.
     */
    public static final String STR4_XMargin = "XMargin";
    public static final String STR4_Y = "Y";
    public static final String STR4_YMargin = "YMargin";
    public static final String STR4_Zoom = "Zoom";

    // 定制常量
    public static final String ID4_WaterMarkTop = "WaterMarkTop";    // 水印层级

    /**
     * From here on the values are short lowercase unit abbreviations. Several are prefixes of
     * others: "m" of "mm" and "mi", "d" of "da" and "deg", "p" of "pt" and "px", "c" of "cm", and
     * "ft" of "ft in". Parsing a suffix such as "12mm" with startsWith in declaration order can
     * stop at the wrong unit, so match the longest token first or compare whole tokens with
     * equals.
     */
    public static final String STR4_Unit_DA = "da";
    /**
     * "deg" and "rad" are the two angle abbreviations in this block. The rest are length or
     * typographic units.
     */
    public static final String STR4_Unit_Degree = "deg";
    public static final String STR4_Unit_CM = "cm";
    public static final String STR4_Unit_Inche = "in";
    public static final String STR4_Unit_Feet = "ft";
    /**
     * "ft in" is the only value here that contains a space. Splitting an input on whitespace
     * yields "ft" and "in", which equal STR4_Unit_Feet and STR4_Unit_Inche on their own rather
     * than this combined value.
     */
    public static final String STR4_Unit_FeetInche = "ft in";
    /**
     * "pt" is a different string from STR4_Points, which holds "Points". A comparison with one
     * never matches the other.
     */
    public static final String STR4_Unit_Points = "pt";
    /**
     * STR4_PX holds upper-case "PX", while this field holds lower-case "px". equals tells them
     * apart, but equalsIgnoreCase does not.
     */
    public static final String STR4_Unit_Pixel = "px";
    public static final String STR4_Unit_Cicero = "c";
    public static final String STR4_Unit_Didot = "d";
    public static final String STR4_Unit_Yard = "yd";
    public static final String STR4_Unit_Mile = "mi";
    /**
     * "mm", "m" and "km" are separate constants, and all three end with "m". A check using
     * endsWith("m") therefore matches each of them, so compare the whole token.
     */
    public static final String STR4_Unit_MM = "mm";
    public static final String STR4_Unit_M = "m";
    public static final String STR4_Unit_KM = "km";
    public static final String STR4_Unit_Pica = "p"; // picas
    /**
     * "rad" is the last entry in the unit block. Like "deg" it is a multi-letter token, so it does
     * not collide with the single-letter units "c", "d", "m" and "p" under equals.
     */
    public static final String STR4_Unit_Radian = "rad";
}
