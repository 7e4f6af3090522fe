package com.teltenex.model.entities;

/**
 * A review shown by a detail view; its fields are not read anywhere.
 */
public class Review {
}
