package com.teltenex.app.android.entity;

/**
 * Content of a reply to a message; its fields are not read anywhere.
 */
public class ReplyEventVo {
}
