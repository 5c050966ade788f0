/*
 * Maps keys 1 to 5 to discounts (0 for 1 and 2, 10 for 3 to 5) in an unmodifiable Map.of, so any
 * other key returns null.
 */
package com.alberix.revise.util;

import java.util.Map;

public class DiscountConfig {

    public static final Map<Integer, Integer> DISCOUNT_MAP = Map.of(
            1, 0,
            2, 0,
            3, 10,
            4, 10,
            5, 10
    );
}
