// Stand-in for com.daasuu:EasingInterpolator (not served; ShineButton needs it): the easing curves ShineButton uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
