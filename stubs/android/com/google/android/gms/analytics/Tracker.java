// Stand-in for the Google Analytics Tracker (not served here): the code only declares a field of this type, so it has no members.
package com.google.android.gms.analytics;

public class Tracker {
}
