// Stand-in for the crash reporting kit (com.crashlytics.android): a plain stand-in, as there is no
// reporting service here.
package com.crashlytics.android;

public class Crashlytics {
}
