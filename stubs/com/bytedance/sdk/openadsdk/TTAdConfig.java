// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
// The config keeps the app id and app name, the values the stand-in reads.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig
{
    final String appId;
    final String appName;

    private TTAdConfig(String appId, String appName)
    {
        this.appId = appId;
        this.appName = appName;
    }

    public static class Builder
    {
        private String appId;
        private String appName;

        public Builder appId(String appId)
        {
            this.appId = appId;
            return this;
        }

        /**
         * This and the other option setters below discard their arguments, so only appId and
         * appName reach the built config, unlike the SDK's builder.
         */
        public Builder useTextureView(boolean useTextureView)
        {
            return this;
        }

        public Builder appName(String appName)
        {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme)
        {
            return this;
        }

        public Builder allowShowNotify(boolean allow)
        {
            return this;
        }

        public Builder debug(boolean debug)
        {
            return this;
        }

        public Builder directDownloadNetworkType(int networkType)
        {
            return this;
        }

        public Builder supportMultiProcess(boolean support)
        {
            return this;
        }

        public Builder asyncInit(boolean async)
        {
            return this;
        }

        public TTAdConfig build()
        {
            return new TTAdConfig(appId, appName);
        }
    }
}
