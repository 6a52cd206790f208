/*
 * Fixes serialVersionUID at 1, so recompiling does not change the serialized version.
 */
package com.mk.overseas.sdk.entity;

import java.io.Serializable;

/**
 * Common superclass of the SDK's entities.
 */
public class MKBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
