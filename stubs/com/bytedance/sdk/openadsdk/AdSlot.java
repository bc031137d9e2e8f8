// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
// The slot keeps the code id, user id and media extra that a load request sends.
package com.bytedance.sdk.openadsdk;

public class AdSlot
{
    final String codeId;
    final String userId;
    final String mediaExtra;

    private AdSlot(Builder builder)
    {
        codeId = builder.codeId;
        userId = builder.userId;
        mediaExtra = builder.mediaExtra;
    }

    public static class Builder
    {
        private String codeId;
        private String userId;
        private String mediaExtra;

        public Builder setCodeId(String codeId)
        {
            this.codeId = codeId;
            return this;
        }

        /**
         * Width and height are dropped in this stub, like orientation and load type below, while
         * the SDK's builder keeps them on the slot.
         */
        public Builder setExpressViewAcceptedSize(float width, float height)
        {
            return this;
        }

        public Builder setUserID(String userId)
        {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra)
        {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation)
        {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType)
        {
            return this;
        }

        public AdSlot build()
        {
            return new AdSlot(this);
        }
    }
}
