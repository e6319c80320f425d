package com.melnoro.edbean.edobject.Enum;

/**
 * Values are used by ordinal (getIDSchema, EDUnit). Inserting or reordering a constant shifts
 * every later number. New entries belong just before ID4_Max.
 */
public enum ID_Schema4 {
    /**
     * Ordinal 0 is also the result for any out-of-range lookup.
     */
    ID4_Invalid,					//无效 0
    ID4_Unit_MM,					//毫米 1
    ID4_Unit_CM,					//厘米 2
    ID4_Unit_M,					//米 3
    ID4_Unit_KM,					//千米/公里 4
    ID4_Unit_Inche,				//英寸（创建时出发 长宽比例为 1:1.414） 5
    ID4_Unit_FeetInche,			//英尺英寸
    ID4_Unit_Feet,				//英尺
    ID4_Unit_Yard,				//码
    ID4_Unit_Mile,				//英里
    ID4_Unit_Points,				//点
    ID4_Unit_Pica,				//派卡
    ID4_Unit_Didot,				//迪多
    ID4_Unit_Cicero,				//西塞罗
    /**
     * No EDUnit refers to this entry.
     */
    ID4_Unit_Pixel,				//像素
    ID4_Unit_Degree,				//度
    ID4_Unit_Radian,				//弧度
    ID4_Unit_DA,					//自动单位 - 标尺、输入框单位随物件变化而变化
    ID4_V,						//向量 V
    ID4_R,						//圆 R
    ID4_F,						//函数 F
    ID4_U,						//参数 U
    ID4_Page,						//页面
    ID4_Shape,					//物件
    ID4_ClipArt,					//ClipArt
    ID4_Image,					//图片 Image
    ID4_Mark,						//折叠   Mark
    ID4_MainIdea,					//中心项 MainIdea
    ID4_MainTopic,				//主题项 MainTopic
    ID4_SubTopic,					//子主题项 SubTopic
    ID4_Floating,					//浮动主题 Floating
    ID4_SummaryTopic,				//概要 SummaryTopic
    ID4_Callout,					//Callout   Callout
    ID4_Boundary,					//边界
    ID4_Summary,					//关联主题
    ID4_Connector,				//连接线
    ID4_MMConnector,				//层级连接线
    ID4_RelatConnector,			//联系线
    ID4_TextBlock,				//文本块
    ID4_Multi,					//复合
    ID4_CG,						//组合
    ID4_HandDrawStroke,			//手绘笔画
    ID4_GifItem,					//Gif Animation
    ID4_TextBox,					//文本框
    ID4_NewGroup,					//新组
    ID4_Transform,				//形状变换
    ID4_Width,					//宽度
    ID4_Height,					//高度
    ID4_Angle,					//角度
    ID4_CX, 					//中心X
    ID4_CY, 					//中心Y
    ID4_BeginPt,					//首顶点
    ID4_EndPt,					//尾顶点
    ID4_Outline,					//轮廓线
    ID4_Geometries,				//几何体
    ID4_Closed,					//封闭
    ID4_MoveTo,					//移动
    ID4_LineTo,					//直线
    ID4_CurveTo,					//曲线
    ID4_Ellipse,					//椭圆
    ID4_X,						//X
    ID4_Y,						//Y
    ID4_A,						//长轴
    ID4_B,						//短轴
    ID4_C,						//真实中心X
    ID4_D,						//真实中心Y
    ID4_Document,					//文档
    ID4_Version,					//版本
    ID4_MarkGroup,				//标注组
    ID4_MarkData,					//标注数据
    ID4_Watermark,				//水印
    ID4_PrintSetup,				//打印设置
    ID4_PageProps,				//页面属性（属性页）
    ID4_ScrollX,					//X
    ID4_ScrollY,					//Y
    ID4_None,						//无
    ID4_Type,						//类型
    ID4_Name,						//名称
    ID4_NameU,					//名称 或 Name
    ID4_ID,						//ID
    ID4_Data,						//数据
    ID4_Background,				//背景
    ID4_Picture,					//图文
    ID4_Value,					//值
    ID4_ConnectMap,				//连接映射
    ID4_Relationship,				//关系
    ID4_Boundo,					//绑定
    ID4_BoundaryData,				//边界数据
    ID4_Note,						//便签
    ID4_Comments,					//批注
    ID4_TaskInfo,					//任务信息
    ID4_WorkDay,					//工时设置 WorkTime
    ID4_MajorUnit,				//主刻度
    ID4_MinorUnit,				//辅助刻度
    ID4_StartDate,				//开始日期
    ID4_FinishDate,				//结束日期
    ID4_StartTime,				//开始时刻 -或者开始时间
    ID4_FinishTime,				//完成时刻 -或者 完成时间 或 （每日）结束时间
    ID4_UnitWidth,				//主刻度宽度 - 里程碑宽度
    ID4_Attachment,				//附件实体
    ID4_Attachments,				//附件
    ID4_SlideSheet,				//幻灯片集合
    ID4_Slide,					//幻灯片
    ID4_Invisible,				//不可见
    ID4_HyperLinks,				//超级链接集合
    ID4_HyperLink,				//超级链接
    ID4_Description,				//描述
    ID4_Address,					//地址
    ID4_SubAddress,				//子地址
    ID4_ExtraInfo,				//附加信息
    ID4_Default,					//默认（默认风格）
    ID4_Properties,				//属性
    ID4_Texts,						//相关
    ID4_Text,						//相关
    ID4_ShapeStyle,				//形状风格
    ID4_LevelData,					//层级对齐
    ID4_Layout,					//布局（对齐）
    ID4_HSpacing,					//水平间距
    ID4_VSpacing,					//垂直间距
    ID4_mmAutoLayout,				//思维导图自动布局
    ID4_AutoLayout,				//自动布局
    ID4_Dpi,						//DPI
    ID4_ScreenWidth,				//屏宽
    ID4_ScreenHeight,				//屏高
    ID4_OriginalPath,				//原始路径
    ID4_Color,					//颜色
    ID4_Character,				//字符
    ID4_Paragraph,				//段落
    ID4_List,						//列表
    ID4_LineFormat,				//线样式
    ID4_LineType,					//线形 或者 虚实
    ID4_PathText,					//路径文字
    ID4_TextChanged,				//文字改变标志
    ID4_CtrlPtChanged,			//控制点改变标志
    ID4_BranchFormat,				//连接线样式
    ID4_QuickMask,				//蒙版
    ID4_ShapeFormat,				//形状格式
    ID4_FillFormat,				//背景填充信息
    ID4_Shadow,					//阴影
    ID4_Solid,					//色块
    ID4_Hatch,					//图样
    ID4_Texture,					//纹理
    ID4_Linear,					//线性渐变
    ID4_Radial,					//径向渐变
    ID4_Rect,						//矩形
    ID4_Themes,					//主题集合
    ID4_Theme,					//主题
    ID4_ThemeShape,				//主题形状集合
    ID4_ThemeID,					//主题ID
    ID4_ThemeShapeID,				//主题形状ID
    ID4_Excute,					//执行
    ID4_Lib,						//库
    ID4_MouseSensitive,			//绘图鼠标灵敏度
    ID4_MinValidDist,				//线条最小有效长度
    ID4_MinValidSize,				//顶点间隔
    ID4_HideCptsMinSize,			//顶点可视大小
    ID4_AutoSaveElapse,			//自动保存时间
    ID4_CheckUpdatesAtStart,		//启动时检查更新
    ID4_UndoLevel,				//撤销记录
    ID4_RecentTemplates,			//最近模板
    ID4_RecentFileNum,			//最近文件数量
    ID4_AntiAlias,				//边线平滑
    ID4_TextAntiAlias,			//文字平滑
    ID4_SpellCheck,				//拼写检查 -- 用于判断是否需要拼写检查
    ID4_DefaultTheme,				//默认主题
    ID4_Recovery,					//恢复数据
    ID4_ExpSize,					//导出尺寸
    ID4_ExpZoom,					//导出缩放
    ID4_ExpShapes,				//导出形状
    ID4_ExpSolution,				//导出分辨率
    ID4_ExpSolutionX,				//导出水平分辨率
    ID4_ExpSolutionY,				//导出垂直分辨率
    ID4_ExpUnit,					//导出单位
    ID4_ExpBkgnd,					//是否导出背景
    ID4_ExpToggle,				//多页面单文件 Excel 或者 Word 导出
    ID4_ForceTheme,				//计划导出模板
    ID4_ExpImp,					//导出Rvml Word格式
    ID4_OfficeExpAsGroup,   // export in group
    ID4_OfficeExpAllPages,  // export all pages
    ID4_OfficeExpBkgrd,    // export backgound
    ID4_DateFormat,				//日期格式
    ID4_TimeFormat,				//时间格式
    ID4_CurrencyUnit,				//货币单位
    ID4_WindowPos,				//窗口位置
    /**
     * Must stay last, because getIDSchema uses its ordinal as the upper bound.
     */
    ID4_Max,						//最大值
    ;
    public static ID_Schema4[] getAll() {
        // A hand-written copy of the declaration order that has to be updated with every change to
        // the constants. A new array is built on each call.
        ID_Schema4[] ids = {
                ID4_Invalid,					//无效 0
                ID4_Unit_MM,					//毫米 1
                ID4_Unit_CM,					//厘米 2
                ID4_Unit_M,					//米 3
                ID4_Unit_KM,					//千米/公里 4
                ID4_Unit_Inche,				//英寸（创建时出发 长宽比例为 1:1.414） 5
                ID4_Unit_FeetInche,			//英尺英寸
                ID4_Unit_Feet,				//英尺
                ID4_Unit_Yard,				//码
                ID4_Unit_Mile,				//英里
                ID4_Unit_Points,				//点
                ID4_Unit_Pica,				//派卡
                ID4_Unit_Didot,				//迪多
                ID4_Unit_Cicero,				//西塞罗
                ID4_Unit_Pixel,				//像素
                ID4_Unit_Degree,				//度
                ID4_Unit_Radian,				//弧度
                ID4_Unit_DA,					//自动单位 - 标尺、输入框单位随物件变化而变化
                ID4_V,						//向量 V
                ID4_R,						//圆 R
                ID4_F,						//函数 F
                ID4_U,						//参数 U
                ID4_Page,						//页面
                ID4_Shape,					//物件
                ID4_ClipArt,					//ClipArt
                ID4_Image,					//图片 Image
                ID4_Mark,						//折叠   Mark
                ID4_MainIdea,					//中心项 MainIdea
                ID4_MainTopic,				//主题项 MainTopic
                ID4_SubTopic,					//子主题项 SubTopic
                ID4_Floating,					//浮动主题 Floating
                ID4_SummaryTopic,				//概要 SummaryTopic
                ID4_Callout,					//Callout   Callout
                ID4_Boundary,					//边界
                ID4_Summary,					//关联主题
                ID4_Connector,				//连接线
                ID4_MMConnector,				//层级连接线
                ID4_RelatConnector,			//联系线
                ID4_TextBlock,				//文本块
                ID4_Multi,					//复合
                ID4_CG,						//组合
                ID4_HandDrawStroke,			//手绘笔画
                ID4_GifItem,					//Gif Animation
                ID4_TextBox,					//文本框
                ID4_NewGroup,					//新组
                ID4_Transform,				//形状变换
                ID4_Width,					//宽度
                ID4_Height,					//高度
                ID4_Angle,					//角度
                ID4_CX, 					//中心X
                ID4_CY, 					//中心Y
                ID4_BeginPt,					//首顶点
                ID4_EndPt,					//尾顶点
                ID4_Outline,					//轮廓线
                ID4_Geometries,				//几何体
                ID4_Closed,					//封闭
                ID4_MoveTo,					//移动
                ID4_LineTo,					//直线
                ID4_CurveTo,					//曲线
                ID4_Ellipse,					//椭圆
                ID4_X,						//X
                ID4_Y,						//Y
                ID4_A,						//长轴
                ID4_B,						//短轴
                ID4_C,						//真实中心X
                ID4_D,						//真实中心Y
                ID4_Document,					//文档
                ID4_Version,					//版本
                ID4_MarkGroup,				//标注组
                ID4_MarkData,					//标注数据
                ID4_Watermark,				//水印
                ID4_PrintSetup,				//打印设置
                ID4_PageProps,				//页面属性（属性页）
                ID4_ScrollX,					//X
                ID4_ScrollY,					//Y
                ID4_None,						//无
                ID4_Type,						//类型
                ID4_Name,						//名称
                ID4_NameU,					//名称 或 Name
                ID4_ID,						//ID
                ID4_Data,						//数据
                ID4_Background,				//背景
                ID4_Picture,					//图文
                ID4_Value,					//值
                ID4_ConnectMap,				//连接映射
                ID4_Relationship,				//关系
                ID4_Boundo,					//绑定
                ID4_BoundaryData,				//边界数据
                ID4_Note,						//便签
                ID4_Comments,					//批注
                ID4_TaskInfo,					//任务信息
                ID4_WorkDay,					//工时设置 WorkTime
                ID4_MajorUnit,				//主刻度
                ID4_MinorUnit,				//辅助刻度
                ID4_StartDate,				//开始日期
                ID4_FinishDate,				//结束日期
                ID4_StartTime,				//开始时刻 -或者开始时间
                ID4_FinishTime,				//完成时刻 -或者 完成时间 或 （每日）结束时间
                ID4_UnitWidth,				//主刻度宽度 - 里程碑宽度
                ID4_Attachment,				//附件实体
                ID4_Attachments,				//附件
                ID4_SlideSheet,				//幻灯片集合
                ID4_Slide,					//幻灯片
                ID4_Invisible,				//不可见
                ID4_HyperLinks,				//超级链接集合
                ID4_HyperLink,				//超级链接
                ID4_Description,				//描述
                ID4_Address,					//地址
                ID4_SubAddress,				//子地址
                ID4_ExtraInfo,				//附加信息
                ID4_Default,					//默认（默认风格）
                ID4_Properties,				//属性
                ID4_Texts,						//相关
                ID4_Text,						//相关
                ID4_ShapeStyle,				//形状风格
                ID4_LevelData,					//层级对齐
                ID4_Layout,					//布局（对齐）
                ID4_HSpacing,					//水平间距
                ID4_VSpacing,					//垂直间距
                ID4_mmAutoLayout,				//思维导图自动布局
                ID4_AutoLayout,				//自动布局
                ID4_Dpi,						//DPI
                ID4_ScreenWidth,				//屏宽
                ID4_ScreenHeight,				//屏高
                ID4_OriginalPath,				//原始路径
                ID4_Color,					//颜色
                ID4_Character,				//字符
                ID4_Paragraph,				//段落
                ID4_List,						//列表
                ID4_LineFormat,				//线样式
                ID4_LineType,					//线形 或者 虚实
                ID4_PathText,					//路径文字
                ID4_TextChanged,				//文字改变标志
                ID4_CtrlPtChanged,			//控制点改变标志
                ID4_BranchFormat,				//连接线样式
                ID4_QuickMask,				//蒙版
                ID4_ShapeFormat,				//形状格式
                ID4_FillFormat,				//背景填充信息
                ID4_Shadow,					//阴影
                ID4_Solid,					//色块
                ID4_Hatch,					//图样
                ID4_Texture,					//纹理
                ID4_Linear,					//线性渐变
                ID4_Radial,					//径向渐变
                ID4_Rect,						//矩形
                ID4_Themes,					//主题集合
                ID4_Theme,					//主题
                ID4_ThemeShape,				//主题形状集合
                ID4_ThemeID,					//主题ID
                ID4_ThemeShapeID,				//主题形状ID
                ID4_Excute,					//执行
                ID4_Lib,						//库
                ID4_MouseSensitive,			//绘图鼠标灵敏度
                ID4_MinValidDist,				//线条最小有效长度
                ID4_MinValidSize,				//顶点间隔
                ID4_HideCptsMinSize,			//顶点可视大小
                ID4_AutoSaveElapse,			//自动保存时间
                ID4_CheckUpdatesAtStart,		//启动时检查更新
                ID4_UndoLevel,				//撤销记录
                ID4_RecentTemplates,			//最近模板
                ID4_RecentFileNum,			//最近文件数量
                ID4_AntiAlias,				//边线平滑
                ID4_TextAntiAlias,			//文字平滑
                ID4_SpellCheck,				//拼写检查 -- 用于判断是否需要拼写检查
                ID4_DefaultTheme,				//默认主题
                ID4_Recovery,					//恢复数据
                ID4_ExpSize,					//导出尺寸
                ID4_ExpZoom,					//导出缩放
                ID4_ExpShapes,				//导出形状
                ID4_ExpSolution,				//导出分辨率
                ID4_ExpSolutionX,				//导出水平分辨率
                ID4_ExpSolutionY,				//导出垂直分辨率
                ID4_ExpUnit,					//导出单位
                ID4_ExpBkgnd,					//是否导出背景
                ID4_ExpToggle,				//多页面单文件 Excel 或者 Word 导出
                ID4_ForceTheme,				//计划导出模板
                ID4_ExpImp,					//导出Rvml Word格式
                ID4_OfficeExpAsGroup,   // export in group
                ID4_OfficeExpAllPages,  // export all pages
                ID4_OfficeExpBkgrd,    // export backgound
                ID4_DateFormat,				//日期格式
                ID4_TimeFormat,				//时间格式
                ID4_CurrencyUnit,				//货币单位
                ID4_WindowPos,				//窗口位置
                ID4_Max						//最大值
        };
        return ids;
    }
    public static ID_Schema4 getIDSchema(int i) {
        // The range is inclusive at both ends, so -1 returns ID4_Invalid and ID4_Max's ordinal
        // returns ID4_Max.
        if (i < ID4_Invalid.ordinal() || i > ID4_Max.ordinal())
            return ID4_Invalid;
        return ID_Schema4.values()[i];
    }
}
