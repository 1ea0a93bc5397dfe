// Stand-in for the ad service's listener type (the service is not served): only the type that h
// passes on.
package com.google.android.gms.ads;

public abstract class AdListener {
}
