// Stand-in for AndroidAutoSize (not served by any registry here): marker for screens that opt out
// of screen-size adaptation; nothing in this build adapts, so it carries no behaviour.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
