package com.u8.sdk;

/**
 * One product of U8InitListener.onProductQueryResult. Nothing produces or reads one.
 */
public class ProductQueryResult {
}
