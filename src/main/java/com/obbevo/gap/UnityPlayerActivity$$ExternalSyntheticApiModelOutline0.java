/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package com.obbevo.gap;

public final class UnityPlayerActivity$$ExternalSyntheticApiModelOutline0 {
}
