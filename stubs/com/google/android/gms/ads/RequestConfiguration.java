// Stand-in for Google Mobile Ads (not served by any registry here): a request configuration that carries nothing.
package com.google.android.gms.ads;

public class RequestConfiguration
{
    public static class Builder
    {
        public RequestConfiguration build()
        {
            return new RequestConfiguration();
        }
    }
}
