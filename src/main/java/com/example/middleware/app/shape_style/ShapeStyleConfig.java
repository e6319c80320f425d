package com.example.middleware.app.shape_style;

/**
 * shape 图形配置
 */

public class ShapeStyleConfig {

}
