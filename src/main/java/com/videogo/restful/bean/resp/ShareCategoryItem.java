package com.videogo.restful.bean.resp;

/**
 * A category of the square, filled from the server's JSON by field name.
 */
public class ShareCategoryItem {
}
