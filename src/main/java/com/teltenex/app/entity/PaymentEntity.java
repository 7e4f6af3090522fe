package com.teltenex.app.entity;

/**
 * Server reply to a payment order. No field of it is read by the app.
 */
public class PaymentEntity {
}
