package com.teltenex.app.android.entity;

import java.io.Serializable;

/**
 * Membership of the chat partner (type and whether it expired). No field of it is read by the
 * app; it is only handed to the relationship screen.
 */
public class MemberShipEntity implements Serializable {
}
