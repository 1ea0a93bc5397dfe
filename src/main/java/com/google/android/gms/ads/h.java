/*
 * Forwards every setter and query to a single aeo built from the given context, returning its
 * results unchanged. It holds no other state.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b;
import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.abw;
import com.google.android.gms.internal.aeo;

public final class h
{
  private final aeo a;
  
  public h(Context context)
  {
    this.a = new aeo(context);
    aa.a(context, "Context cannot be null");
  }
  
  public final void a(AdListener listener)
  {
    this.a.a(listener);
    // A listener that is also an abw is forwarded twice, once through each overload.
    if (listener instanceof abw) {
      this.a.a((abw)listener);
    }
    // Only a null listener is passed on as a null abw as well.
    if (listener == null) {
      this.a.a((abw)null);
    }
  }
  
  public final void a(AdRequest request)
  {
    // The request's own a() value is passed on, so the request must not be null.
    this.a.a(request.a());
  }
  
  public final void a(b listener)
  {
    this.a.a(listener);
  }
  
  public final void a(String value)
  {
    this.a.a(value);
  }
  
  public final void a(boolean flag)
  {
    this.a.a(flag);
  }
  
  public final boolean a()
  {
    return this.a.a();
  }
  
  public final void b(boolean flag)
  {
    this.a.b(flag);
  }
  
  public final boolean b()
  {
    return this.a.b();
  }
  
  public final void c()
  {
    this.a.c();
  }
}
