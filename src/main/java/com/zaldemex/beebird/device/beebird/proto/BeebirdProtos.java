package com.zaldemex.beebird.device.beebird.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class BeebirdProtos {

    public interface BLE_CONNOrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasVersion();
        int getVersion();
        boolean hasConnCode();
        BLE_CONN.BEEBIRD_CONNCODE getConnCode();
        boolean hasDeviceId();
        com.google.protobuf.ByteString getDeviceId();

        /**
         * <code>optional uint32 deviceType = 4;</code>
         */
        boolean hasDeviceType();
        /**
         * <code>optional uint32 deviceType = 4;</code>
         */
        int getDeviceType();

        /**
         * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
         */
        boolean hasAppMode();
        /**
         * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
         */
        BLE_CONN.CONN_APPTYPE getAppMode();

        /**
         * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
         */
        boolean hasLanguage();
        /**
         * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
         */
        BLE_CONN.BEEBIRD_LANGUAGETYPE getLanguage();

        /**
         * <code>optional uint32 color = 7;</code>
         */
        boolean hasColor();
        /**
         * <code>optional uint32 color = 7;</code>
         */
        int getColor();

        /**
         * <code>optional bytes userId = 8;</code>
         */
        boolean hasUserId();
        /**
         * <code>optional bytes userId = 8;</code>
         */
        com.google.protobuf.ByteString getUserId();

        /**
         * <code>optional bytes deviceName = 9;</code>
         */
        boolean hasDeviceName();
        /**
         * <code>optional bytes deviceName = 9;</code>
         */
        com.google.protobuf.ByteString getDeviceName();

        /**
         * <code>optional uint32 powerLeve = 10;</code>
         */
        boolean hasPowerLeve();
        /**
         * <code>optional uint32 powerLeve = 10;</code>
         */
        int getPowerLeve();

        /**
         * <code>optional uint32 netStatus = 11;</code>
         */
        boolean hasNetStatus();
        /**
         * <code>optional uint32 netStatus = 11;</code>
         */
        int getNetStatus();

        /**
         * <code>optional uint32 reset = 12;</code>
         */
        boolean hasReset();
        /**
         * <code>optional uint32 reset = 12;</code>
         */
        int getReset();
    }
    /**
     * Protobuf type {@code protos.BLE_CONN}
     */
    public static final class BLE_CONN extends
            com.google.protobuf.GeneratedMessage
            implements BLE_CONNOrBuilder {
        // Use BLE_CONN.newBuilder() to construct.
        private BLE_CONN(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BLE_CONN(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BLE_CONN defaultInstance;
        public static BLE_CONN getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BLE_CONN getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.bleConnDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.bleConnFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BLE_CONN.class, BLE_CONN.Builder.class);
        }

        public static com.google.protobuf.Parser<BLE_CONN> PARSER =
                new com.google.protobuf.AbstractParser<BLE_CONN>() {
                    public BLE_CONN parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BLE_CONN.Builder builder = BLE_CONN.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BLE_CONN> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf enum {@code protos.BLE_CONN.BEEBIRD_CONNCODE}
         */
        public enum BEEBIRD_CONNCODE
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>BEEBIRD_DISCONNECT = 0;</code>
             */
            BEEBIRD_DISCONNECT(0, 0),
            /**
             * <code>BEEBIRD_CONNECT = 1;</code>
             */
            BEEBIRD_CONNECT(1, 1),
            /**
             * <code>BEEBIRD_ALLOW = 2;</code>
             */
            BEEBIRD_ALLOW(2, 2),
            /**
             * <code>BEEBIRD_REFUSE = 3;</code>
             */
            BEEBIRD_REFUSE(3, 3),
            /**
             * <code>BEEBIRD_LOWPOWER = 4;</code>
             */
            BEEBIRD_LOWPOWER(4, 4),
            /**
             * <code>BEEBIRD_RESET = 5;</code>
             */
            BEEBIRD_RESET(5, 5),
            ;

            /**
             * <code>BEEBIRD_DISCONNECT = 0;</code>
             */
            public static final int BEEBIRD_DISCONNECT_VALUE = 0;
            /**
             * <code>BEEBIRD_CONNECT = 1;</code>
             */
            public static final int BEEBIRD_CONNECT_VALUE = 1;
            /**
             * <code>BEEBIRD_ALLOW = 2;</code>
             */
            public static final int BEEBIRD_ALLOW_VALUE = 2;
            /**
             * <code>BEEBIRD_REFUSE = 3;</code>
             */
            public static final int BEEBIRD_REFUSE_VALUE = 3;
            /**
             * <code>BEEBIRD_LOWPOWER = 4;</code>
             */
            public static final int BEEBIRD_LOWPOWER_VALUE = 4;
            /**
             * <code>BEEBIRD_RESET = 5;</code>
             */
            public static final int BEEBIRD_RESET_VALUE = 5;


            public final int getNumber() { return value; }

            public static BEEBIRD_CONNCODE valueOf(int value) {
                switch (value) {
                    case 0: return BEEBIRD_DISCONNECT;
                    case 1: return BEEBIRD_CONNECT;
                    case 2: return BEEBIRD_ALLOW;
                    case 3: return BEEBIRD_REFUSE;
                    case 4: return BEEBIRD_LOWPOWER;
                    case 5: return BEEBIRD_RESET;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_CONNCODE>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_CONNCODE>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_CONNCODE>() {
                        public BEEBIRD_CONNCODE findValueByNumber(int number) {
                            return BEEBIRD_CONNCODE.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BLE_CONN.getDescriptor().getEnumTypes().get(0);
            }

            private static final BEEBIRD_CONNCODE[] VALUES = values();

            public static BEEBIRD_CONNCODE valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private BEEBIRD_CONNCODE(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        /**
         * Protobuf enum {@code protos.BLE_CONN.BEEBIRD_LANGUAGETYPE}
         */
        public enum BEEBIRD_LANGUAGETYPE
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>BEEBIRD_CHINESE = 0;</code>
             */
            BEEBIRD_CHINESE(0, 0),
            /**
             * <code>BEEBIRD_ENGLISH = 1;</code>
             */
            BEEBIRD_ENGLISH(1, 1),
            ;

            /**
             * <code>BEEBIRD_CHINESE = 0;</code>
             */
            public static final int BEEBIRD_CHINESE_VALUE = 0;
            /**
             * <code>BEEBIRD_ENGLISH = 1;</code>
             */
            public static final int BEEBIRD_ENGLISH_VALUE = 1;


            public final int getNumber() { return value; }

            public static BEEBIRD_LANGUAGETYPE valueOf(int value) {
                switch (value) {
                    case 0: return BEEBIRD_CHINESE;
                    case 1: return BEEBIRD_ENGLISH;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_LANGUAGETYPE>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_LANGUAGETYPE>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<BEEBIRD_LANGUAGETYPE>() {
                        public BEEBIRD_LANGUAGETYPE findValueByNumber(int number) {
                            return BEEBIRD_LANGUAGETYPE.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BLE_CONN.getDescriptor().getEnumTypes().get(1);
            }

            private static final BEEBIRD_LANGUAGETYPE[] VALUES = values();

            public static BEEBIRD_LANGUAGETYPE valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private BEEBIRD_LANGUAGETYPE(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        /**
         * Protobuf enum {@code protos.BLE_CONN.CONN_APPTYPE}
         */
        public enum CONN_APPTYPE
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>BEEBIRD_OWN_APP = 0;</code>
             */
            BEEBIRD_OWN_APP(0, 0),
            /**
             * <code>BEEBIRD_MIJIA_APP = 1;</code>
             */
            BEEBIRD_MIJIA_APP(1, 1),
            ;

            /**
             * <code>BEEBIRD_OWN_APP = 0;</code>
             */
            public static final int BEEBIRD_OWN_APP_VALUE = 0;
            /**
             * <code>BEEBIRD_MIJIA_APP = 1;</code>
             */
            public static final int BEEBIRD_MIJIA_APP_VALUE = 1;


            public final int getNumber() { return value; }

            public static CONN_APPTYPE valueOf(int value) {
                switch (value) {
                    case 0: return BEEBIRD_OWN_APP;
                    case 1: return BEEBIRD_MIJIA_APP;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<CONN_APPTYPE>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<CONN_APPTYPE>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<CONN_APPTYPE>() {
                        public CONN_APPTYPE findValueByNumber(int number) {
                            return CONN_APPTYPE.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BLE_CONN.getDescriptor().getEnumTypes().get(2);
            }

            private static final CONN_APPTYPE[] VALUES = values();

            public static CONN_APPTYPE valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private CONN_APPTYPE(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        private int bitField0_;
        // required uint32 version = 1;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        /**
         * <code>required uint32 version = 1;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required uint32 version = 1;</code>
         */
        public int getVersion() {
            return version_;
        }

        // required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;
        public static final int CONNCODE_FIELD_NUMBER = 2;
        private BEEBIRD_CONNCODE connCode_;
        /**
         * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
         */
        public boolean hasConnCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
         */
        public BEEBIRD_CONNCODE getConnCode() {
            return connCode_;
        }

        // optional bytes deviceId = 3;
        public static final int DEVICEID_FIELD_NUMBER = 3;
        private com.google.protobuf.ByteString deviceId_;
        /**
         * <code>optional bytes deviceId = 3;</code>
         */
        public boolean hasDeviceId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional bytes deviceId = 3;</code>
         */
        public com.google.protobuf.ByteString getDeviceId() {
            return deviceId_;
        }

        // optional uint32 deviceType = 4;
        public static final int DEVICETYPE_FIELD_NUMBER = 4;
        private int deviceType_;
        /**
         * <code>optional uint32 deviceType = 4;</code>
         */
        public boolean hasDeviceType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional uint32 deviceType = 4;</code>
         */
        public int getDeviceType() {
            return deviceType_;
        }

        // optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;
        public static final int APPMODE_FIELD_NUMBER = 5;
        private CONN_APPTYPE appMode_;
        /**
         * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
         */
        public boolean hasAppMode() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
         */
        public CONN_APPTYPE getAppMode() {
            return appMode_;
        }

        // optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;
        public static final int LANGUAGE_FIELD_NUMBER = 6;
        private BEEBIRD_LANGUAGETYPE language_;
        /**
         * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
         */
        public boolean hasLanguage() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
         */
        public BEEBIRD_LANGUAGETYPE getLanguage() {
            return language_;
        }

        // optional uint32 color = 7;
        public static final int COLOR_FIELD_NUMBER = 7;
        private int color_;
        /**
         * <code>optional uint32 color = 7;</code>
         */
        public boolean hasColor() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional uint32 color = 7;</code>
         */
        public int getColor() {
            return color_;
        }

        // optional bytes userId = 8;
        public static final int USERID_FIELD_NUMBER = 8;
        private com.google.protobuf.ByteString userId_;
        /**
         * <code>optional bytes userId = 8;</code>
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional bytes userId = 8;</code>
         */
        public com.google.protobuf.ByteString getUserId() {
            return userId_;
        }

        // optional bytes deviceName = 9;
        public static final int DEVICENAME_FIELD_NUMBER = 9;
        private com.google.protobuf.ByteString deviceName_;
        /**
         * <code>optional bytes deviceName = 9;</code>
         */
        public boolean hasDeviceName() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
         * <code>optional bytes deviceName = 9;</code>
         */
        public com.google.protobuf.ByteString getDeviceName() {
            return deviceName_;
        }

        // optional uint32 powerLeve = 10;
        public static final int POWERLEVE_FIELD_NUMBER = 10;
        private int powerLeve_;
        /**
         * <code>optional uint32 powerLeve = 10;</code>
         */
        public boolean hasPowerLeve() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
         * <code>optional uint32 powerLeve = 10;</code>
         */
        public int getPowerLeve() {
            return powerLeve_;
        }

        // optional uint32 netStatus = 11;
        public static final int NETSTATUS_FIELD_NUMBER = 11;
        private int netStatus_;
        /**
         * <code>optional uint32 netStatus = 11;</code>
         */
        public boolean hasNetStatus() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
         * <code>optional uint32 netStatus = 11;</code>
         */
        public int getNetStatus() {
            return netStatus_;
        }

        // optional uint32 reset = 12;
        public static final int RESET_FIELD_NUMBER = 12;
        private int reset_;
        /**
         * <code>optional uint32 reset = 12;</code>
         */
        public boolean hasReset() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        /**
         * <code>optional uint32 reset = 12;</code>
         */
        public int getReset() {
            return reset_;
        }

        private void initFields() {
            version_ = 0;
            connCode_ = BEEBIRD_CONNCODE.BEEBIRD_DISCONNECT;
            deviceId_ = com.google.protobuf.ByteString.EMPTY;
            deviceType_ = 0;
            appMode_ = CONN_APPTYPE.BEEBIRD_OWN_APP;
            language_ = BEEBIRD_LANGUAGETYPE.BEEBIRD_CHINESE;
            color_ = 0;
            userId_ = com.google.protobuf.ByteString.EMPTY;
            deviceName_ = com.google.protobuf.ByteString.EMPTY;
            powerLeve_ = 0;
            netStatus_ = 0;
            reset_ = 0;
        }

        public static BLE_CONN parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BLE_CONN parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BLE_CONN parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BLE_CONN parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BLE_CONN parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BLE_CONN parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BLE_CONN parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BLE_CONN parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BLE_CONN parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BLE_CONN parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BLE_CONN prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BLE_CONN}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BLE_CONNOrBuilder {
            private int bitField0_;
            private int version_;
            private BLE_CONN.BEEBIRD_CONNCODE connCode_ = BEEBIRD_CONNCODE.BEEBIRD_DISCONNECT;
            private com.google.protobuf.ByteString deviceId_ = com.google.protobuf.ByteString.EMPTY;
            private int deviceType_;
            private CONN_APPTYPE appMode_ = CONN_APPTYPE.BEEBIRD_OWN_APP;
            private BEEBIRD_LANGUAGETYPE language_ = BEEBIRD_LANGUAGETYPE.BEEBIRD_CHINESE;
            private int color_;
            private com.google.protobuf.ByteString userId_ = com.google.protobuf.ByteString.EMPTY;
            private com.google.protobuf.ByteString deviceName_ = com.google.protobuf.ByteString.EMPTY;
            private int powerLeve_;
            private int netStatus_;
            private int reset_;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.bleConnDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.bleConnFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BLE_CONN.class, BLE_CONN.Builder.class);
            }

            // Construct using BLE_CONN.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                version_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                connCode_ = BEEBIRD_CONNCODE.BEEBIRD_DISCONNECT;
                bitField0_ = (bitField0_ & ~0x00000002);
                deviceId_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                deviceType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                appMode_ = CONN_APPTYPE.BEEBIRD_OWN_APP;
                bitField0_ = (bitField0_ & ~0x00000010);
                language_ = BEEBIRD_LANGUAGETYPE.BEEBIRD_CHINESE;
                bitField0_ = (bitField0_ & ~0x00000020);
                color_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                userId_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000080);
                deviceName_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000100);
                powerLeve_ = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                netStatus_ = 0;
                bitField0_ = (bitField0_ & ~0x00000400);
                reset_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.bleConnDescriptor;
            }

            public BLE_CONN getDefaultInstanceForType() {
                return BLE_CONN.getDefaultInstance();
            }

            public BLE_CONN build() {
                BLE_CONN result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BLE_CONN buildPartial() {
                BLE_CONN result = new BLE_CONN(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.connCode_ = connCode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.deviceId_ = deviceId_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.deviceType_ = deviceType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.appMode_ = appMode_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.language_ = language_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.color_ = color_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.deviceName_ = deviceName_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.powerLeve_ = powerLeve_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.netStatus_ = netStatus_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.reset_ = reset_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required uint32 version = 1;
            /**
             * <code>required uint32 version = 1;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public int getVersion() {
                return version_;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 0;
                onChanged();
                return this;
            }

            // required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;
            /**
             * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
             */
            public boolean hasConnCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
             */
            public BEEBIRD_CONNCODE getConnCode() {
                return connCode_;
            }
            /**
             * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
             */
            public Builder setConnCode(BEEBIRD_CONNCODE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                connCode_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required .protos.BLE_CONN.BEEBIRD_CONNCODE connCode = 2;</code>
             */
            public Builder clearConnCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                connCode_ = BEEBIRD_CONNCODE.BEEBIRD_DISCONNECT;
                onChanged();
                return this;
            }

            // optional bytes deviceId = 3;
            /**
             * <code>optional bytes deviceId = 3;</code>
             */
            public boolean hasDeviceId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional bytes deviceId = 3;</code>
             */
            public com.google.protobuf.ByteString getDeviceId() {
                return deviceId_;
            }
            /**
             * <code>optional bytes deviceId = 3;</code>
             */
            public Builder setDeviceId(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                deviceId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes deviceId = 3;</code>
             */
            public Builder clearDeviceId() {
                bitField0_ = (bitField0_ & ~0x00000004);
                deviceId_ = getDefaultInstance().getDeviceId();
                onChanged();
                return this;
            }

            // optional uint32 deviceType = 4;
            /**
             * <code>optional uint32 deviceType = 4;</code>
             */
            public boolean hasDeviceType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional uint32 deviceType = 4;</code>
             */
            public int getDeviceType() {
                return deviceType_;
            }
            /**
             * <code>optional uint32 deviceType = 4;</code>
             */
            public Builder setDeviceType(int value) {
                bitField0_ |= 0x00000008;
                deviceType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 deviceType = 4;</code>
             */
            public Builder clearDeviceType() {
                bitField0_ = (bitField0_ & ~0x00000008);
                deviceType_ = 0;
                onChanged();
                return this;
            }

            // optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;
            /**
             * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
             */
            public boolean hasAppMode() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
             */
            public CONN_APPTYPE getAppMode() {
                return appMode_;
            }
            /**
             * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
             */
            public Builder setAppMode(CONN_APPTYPE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                appMode_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .protos.BLE_CONN.CONN_APPTYPE appMode = 5;</code>
             */
            public Builder clearAppMode() {
                bitField0_ = (bitField0_ & ~0x00000010);
                appMode_ = CONN_APPTYPE.BEEBIRD_OWN_APP;
                onChanged();
                return this;
            }

            // optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;
            /**
             * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
             */
            public boolean hasLanguage() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
             */
            public BEEBIRD_LANGUAGETYPE getLanguage() {
                return language_;
            }
            /**
             * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
             */
            public Builder setLanguage(BEEBIRD_LANGUAGETYPE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                language_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .protos.BLE_CONN.BEEBIRD_LANGUAGETYPE language = 6;</code>
             */
            public Builder clearLanguage() {
                bitField0_ = (bitField0_ & ~0x00000020);
                language_ = BEEBIRD_LANGUAGETYPE.BEEBIRD_CHINESE;
                onChanged();
                return this;
            }

            // optional uint32 color = 7;
            /**
             * <code>optional uint32 color = 7;</code>
             */
            public boolean hasColor() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional uint32 color = 7;</code>
             */
            public int getColor() {
                return color_;
            }
            /**
             * <code>optional uint32 color = 7;</code>
             */
            public Builder setColor(int value) {
                bitField0_ |= 0x00000040;
                color_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 color = 7;</code>
             */
            public Builder clearColor() {
                bitField0_ = (bitField0_ & ~0x00000040);
                color_ = 0;
                onChanged();
                return this;
            }

            // optional bytes userId = 8;
            /**
             * <code>optional bytes userId = 8;</code>
             */
            public boolean hasUserId() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * <code>optional bytes userId = 8;</code>
             */
            public com.google.protobuf.ByteString getUserId() {
                return userId_;
            }
            /**
             * <code>optional bytes userId = 8;</code>
             */
            public Builder setUserId(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                userId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes userId = 8;</code>
             */
            public Builder clearUserId() {
                bitField0_ = (bitField0_ & ~0x00000080);
                userId_ = getDefaultInstance().getUserId();
                onChanged();
                return this;
            }

            // optional bytes deviceName = 9;
            /**
             * <code>optional bytes deviceName = 9;</code>
             */
            public boolean hasDeviceName() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * <code>optional bytes deviceName = 9;</code>
             */
            public com.google.protobuf.ByteString getDeviceName() {
                return deviceName_;
            }
            /**
             * <code>optional bytes deviceName = 9;</code>
             */
            public Builder setDeviceName(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                deviceName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes deviceName = 9;</code>
             */
            public Builder clearDeviceName() {
                bitField0_ = (bitField0_ & ~0x00000100);
                deviceName_ = getDefaultInstance().getDeviceName();
                onChanged();
                return this;
            }

            // optional uint32 powerLeve = 10;
            /**
             * <code>optional uint32 powerLeve = 10;</code>
             */
            public boolean hasPowerLeve() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            /**
             * <code>optional uint32 powerLeve = 10;</code>
             */
            public int getPowerLeve() {
                return powerLeve_;
            }
            /**
             * <code>optional uint32 powerLeve = 10;</code>
             */
            public Builder setPowerLeve(int value) {
                bitField0_ |= 0x00000200;
                powerLeve_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 powerLeve = 10;</code>
             */
            public Builder clearPowerLeve() {
                bitField0_ = (bitField0_ & ~0x00000200);
                powerLeve_ = 0;
                onChanged();
                return this;
            }

            // optional uint32 netStatus = 11;
            /**
             * <code>optional uint32 netStatus = 11;</code>
             */
            public boolean hasNetStatus() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            /**
             * <code>optional uint32 netStatus = 11;</code>
             */
            public int getNetStatus() {
                return netStatus_;
            }
            /**
             * <code>optional uint32 netStatus = 11;</code>
             */
            public Builder setNetStatus(int value) {
                bitField0_ |= 0x00000400;
                netStatus_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 netStatus = 11;</code>
             */
            public Builder clearNetStatus() {
                bitField0_ = (bitField0_ & ~0x00000400);
                netStatus_ = 0;
                onChanged();
                return this;
            }

            // optional uint32 reset = 12;
            /**
             * <code>optional uint32 reset = 12;</code>
             */
            public boolean hasReset() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            /**
             * <code>optional uint32 reset = 12;</code>
             */
            public int getReset() {
                return reset_;
            }
            /**
             * <code>optional uint32 reset = 12;</code>
             */
            public Builder setReset(int value) {
                bitField0_ |= 0x00000800;
                reset_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 reset = 12;</code>
             */
            public Builder clearReset() {
                bitField0_ = (bitField0_ & ~0x00000800);
                reset_ = 0;
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new BLE_CONN(true);
            defaultInstance.initFields();
        }
    }

    public interface BEEBIRD_WIFIPARAMOrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasVersion();
        int getVersion();
        boolean hasOption();
        BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION getOption();
        boolean hasResult();
        BEEBIRD_WIFIPARAM.WIFI_DEV_CODE getResult();
        boolean hasWifiInfo();
        BEEBIRD_WIFI_INFO getWifiInfo();
        BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder();
    }
    /**
     * Protobuf type {@code protos.BEEBIRD_WIFIPARAM}
     */
    public static final class BEEBIRD_WIFIPARAM extends
            com.google.protobuf.GeneratedMessage
            implements BEEBIRD_WIFIPARAMOrBuilder {
        // Use BEEBIRD_WIFIPARAM.newBuilder() to construct.
        private BEEBIRD_WIFIPARAM(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BEEBIRD_WIFIPARAM(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BEEBIRD_WIFIPARAM defaultInstance;
        public static BEEBIRD_WIFIPARAM getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BEEBIRD_WIFIPARAM getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.wifiParamDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.wifiParamFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BEEBIRD_WIFIPARAM.class, BEEBIRD_WIFIPARAM.Builder.class);
        }

        public static com.google.protobuf.Parser<BEEBIRD_WIFIPARAM> PARSER =
                new com.google.protobuf.AbstractParser<BEEBIRD_WIFIPARAM>() {
                    public BEEBIRD_WIFIPARAM parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BEEBIRD_WIFIPARAM.Builder builder = BEEBIRD_WIFIPARAM.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BEEBIRD_WIFIPARAM> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf enum {@code protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION}
         */
        public enum WIFI_DEV_OPRATION
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>WIFI_PARAM_UPDATE = 1;</code>
             */
            WIFI_PARAM_UPDATE(0, 1),
            /**
             * <code>WIFI_PARAM_DEL = 2;</code>
             */
            WIFI_PARAM_DEL(1, 2),
            /**
             * <code>WIFI_PARAM_SCAN_START = 3;</code>
             */
            WIFI_PARAM_SCAN_START(2, 3),
            /**
             * <code>WIFI_PARAM_SCAN_STOP = 4;</code>
             */
            WIFI_PARAM_SCAN_STOP(3, 4),
            ;

            /**
             * <code>WIFI_PARAM_UPDATE = 1;</code>
             */
            public static final int WIFI_PARAM_UPDATE_VALUE = 1;
            /**
             * <code>WIFI_PARAM_DEL = 2;</code>
             */
            public static final int WIFI_PARAM_DEL_VALUE = 2;
            /**
             * <code>WIFI_PARAM_SCAN_START = 3;</code>
             */
            public static final int WIFI_PARAM_SCAN_START_VALUE = 3;
            /**
             * <code>WIFI_PARAM_SCAN_STOP = 4;</code>
             */
            public static final int WIFI_PARAM_SCAN_STOP_VALUE = 4;


            public final int getNumber() { return value; }

            public static WIFI_DEV_OPRATION valueOf(int value) {
                switch (value) {
                    case 1: return WIFI_PARAM_UPDATE;
                    case 2: return WIFI_PARAM_DEL;
                    case 3: return WIFI_PARAM_SCAN_START;
                    case 4: return WIFI_PARAM_SCAN_STOP;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_OPRATION>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_OPRATION>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_OPRATION>() {
                        public WIFI_DEV_OPRATION findValueByNumber(int number) {
                            return WIFI_DEV_OPRATION.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BEEBIRD_WIFIPARAM.getDescriptor().getEnumTypes().get(0);
            }

            private static final WIFI_DEV_OPRATION[] VALUES = values();

            public static WIFI_DEV_OPRATION valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private WIFI_DEV_OPRATION(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        /**
         * Protobuf enum {@code protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE}
         */
        public enum WIFI_DEV_CODE
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>WIFI_PARAM_OK = 1;</code>
             */
            WIFI_PARAM_OK(0, 1),
            /**
             * <code>WIFI_PARAM_ERR = 2;</code>
             */
            WIFI_PARAM_ERR(1, 2),
            ;

            /**
             * <code>WIFI_PARAM_OK = 1;</code>
             */
            public static final int WIFI_PARAM_OK_VALUE = 1;
            /**
             * <code>WIFI_PARAM_ERR = 2;</code>
             */
            public static final int WIFI_PARAM_ERR_VALUE = 2;


            public final int getNumber() { return value; }

            public static WIFI_DEV_CODE valueOf(int value) {
                switch (value) {
                    case 1: return WIFI_PARAM_OK;
                    case 2: return WIFI_PARAM_ERR;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_CODE>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_CODE>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<WIFI_DEV_CODE>() {
                        public WIFI_DEV_CODE findValueByNumber(int number) {
                            return WIFI_DEV_CODE.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BEEBIRD_WIFIPARAM.getDescriptor().getEnumTypes().get(1);
            }

            private static final WIFI_DEV_CODE[] VALUES = values();

            public static WIFI_DEV_CODE valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private WIFI_DEV_CODE(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        private int bitField0_;
        // required uint32 version = 1;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        /**
         * <code>required uint32 version = 1;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required uint32 version = 1;</code>
         */
        public int getVersion() {
            return version_;
        }

        // required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;
        public static final int OPTION_FIELD_NUMBER = 2;
        private WIFI_DEV_OPRATION option_;
        /**
         * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
         */
        public boolean hasOption() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
         */
        public WIFI_DEV_OPRATION getOption() {
            return option_;
        }

        // optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;
        public static final int RESULT_FIELD_NUMBER = 3;
        private WIFI_DEV_CODE result_;
        /**
         * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
         */
        public boolean hasResult() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
         */
        public WIFI_DEV_CODE getResult() {
            return result_;
        }

        // optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;
        public static final int WIFIINFO_FIELD_NUMBER = 4;
        private BEEBIRD_WIFI_INFO wifiInfo_;
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
         */
        public boolean hasWifiInfo() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
         */
        public BEEBIRD_WIFI_INFO getWifiInfo() {
            return wifiInfo_;
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
         */
        public BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder() {
            return wifiInfo_;
        }

        private void initFields() {
            version_ = 0;
            option_ = WIFI_DEV_OPRATION.WIFI_PARAM_UPDATE;
            result_ = WIFI_DEV_CODE.WIFI_PARAM_OK;
            wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
        }

        public static BEEBIRD_WIFIPARAM parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFIPARAM parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BEEBIRD_WIFIPARAM parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFIPARAM parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BEEBIRD_WIFIPARAM prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BEEBIRD_WIFIPARAM}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BEEBIRD_WIFIPARAMOrBuilder {
            private int bitField0_;
            private int version_;
            private WIFI_DEV_OPRATION option_ = WIFI_DEV_OPRATION.WIFI_PARAM_UPDATE;
            private WIFI_DEV_CODE result_ = WIFI_DEV_CODE.WIFI_PARAM_OK;
            private BEEBIRD_WIFI_INFO wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder> wifiInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.wifiParamDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.wifiParamFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BEEBIRD_WIFIPARAM.class, BEEBIRD_WIFIPARAM.Builder.class);
            }

            // Construct using BEEBIRD_WIFIPARAM.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                    getWifiInfoFieldBuilder();
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                version_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                option_ = WIFI_DEV_OPRATION.WIFI_PARAM_UPDATE;
                bitField0_ = (bitField0_ & ~0x00000002);
                result_ = WIFI_DEV_CODE.WIFI_PARAM_OK;
                bitField0_ = (bitField0_ & ~0x00000004);
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
                } else {
                    wifiInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.wifiParamDescriptor;
            }

            public BEEBIRD_WIFIPARAM getDefaultInstanceForType() {
                return BEEBIRD_WIFIPARAM.getDefaultInstance();
            }

            public BEEBIRD_WIFIPARAM build() {
                BEEBIRD_WIFIPARAM result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BEEBIRD_WIFIPARAM buildPartial() {
                BEEBIRD_WIFIPARAM result = new BEEBIRD_WIFIPARAM(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.option_ = option_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.result_ = result_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                if (wifiInfoBuilder_ == null) {
                    result.wifiInfo_ = wifiInfo_;
                } else {
                    result.wifiInfo_ = wifiInfoBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required uint32 version = 1;
            /**
             * <code>required uint32 version = 1;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public int getVersion() {
                return version_;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 0;
                onChanged();
                return this;
            }

            // required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;
            /**
             * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
             */
            public boolean hasOption() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
             */
            public WIFI_DEV_OPRATION getOption() {
                return option_;
            }
            /**
             * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
             */
            public Builder setOption(WIFI_DEV_OPRATION value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                option_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION option = 2;</code>
             */
            public Builder clearOption() {
                bitField0_ = (bitField0_ & ~0x00000002);
                option_ = WIFI_DEV_OPRATION.WIFI_PARAM_UPDATE;
                onChanged();
                return this;
            }

            // optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;
            /**
             * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
             */
            public boolean hasResult() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
             */
            public WIFI_DEV_CODE getResult() {
                return result_;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
             */
            public Builder setResult(WIFI_DEV_CODE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                result_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE result = 3;</code>
             */
            public Builder clearResult() {
                bitField0_ = (bitField0_ & ~0x00000004);
                result_ = WIFI_DEV_CODE.WIFI_PARAM_OK;
                onChanged();
                return this;
            }

            // optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public boolean hasWifiInfo() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public BEEBIRD_WIFI_INFO getWifiInfo() {
                if (wifiInfoBuilder_ == null) {
                    return wifiInfo_;
                } else {
                    return wifiInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public Builder setWifiInfo(BEEBIRD_WIFI_INFO value) {
                if (wifiInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    wifiInfo_ = value;
                    onChanged();
                } else {
                    wifiInfoBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public Builder setWifiInfo(
                    BEEBIRD_WIFI_INFO.Builder builderForValue) {
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    wifiInfoBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public Builder mergeWifiInfo(BEEBIRD_WIFI_INFO value) {
                if (wifiInfoBuilder_ == null) {
                    if (((bitField0_ & 0x00000008) == 0x00000008) &&
                            wifiInfo_ != BEEBIRD_WIFI_INFO.getDefaultInstance()) {
                        wifiInfo_ =
                                BEEBIRD_WIFI_INFO.newBuilder(wifiInfo_).mergeFrom(value).buildPartial();
                    } else {
                        wifiInfo_ = value;
                    }
                    onChanged();
                } else {
                    wifiInfoBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public Builder clearWifiInfo() {
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
                    onChanged();
                } else {
                    wifiInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public BEEBIRD_WIFI_INFO.Builder getWifiInfoBuilder() {
                bitField0_ |= 0x00000008;
                onChanged();
                return getWifiInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            public BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder() {
                if (wifiInfoBuilder_ != null) {
                    return wifiInfoBuilder_.getMessageOrBuilder();
                } else {
                    return wifiInfo_;
                }
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 4;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder>
            getWifiInfoFieldBuilder() {
                if (wifiInfoBuilder_ == null) {
                    wifiInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder>(
                            wifiInfo_,
                            getParentForChildren(),
                            isClean());
                    wifiInfo_ = null;
                }
                return wifiInfoBuilder_;
            }
        }

        static {
            defaultInstance = new BEEBIRD_WIFIPARAM(true);
            defaultInstance.initFields();
        }
    }

    public interface BEEBIRD_WIFI_INFOOrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasWifiName();
        com.google.protobuf.ByteString getWifiName();
        boolean hasWifiPwd();
        com.google.protobuf.ByteString getWifiPwd();
        boolean hasRssi();
        int getRssi();
        boolean hasHasPw();
        int getHasPw();
    }
    /**
     * Protobuf type {@code protos.BEEBIRD_WIFI_INFO}
     */
    public static final class BEEBIRD_WIFI_INFO extends
            com.google.protobuf.GeneratedMessage
            implements BEEBIRD_WIFI_INFOOrBuilder {
        // Use BEEBIRD_WIFI_INFO.newBuilder() to construct.
        private BEEBIRD_WIFI_INFO(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BEEBIRD_WIFI_INFO(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BEEBIRD_WIFI_INFO defaultInstance;
        public static BEEBIRD_WIFI_INFO getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BEEBIRD_WIFI_INFO getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.wifiInfoDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.wifiInfoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BEEBIRD_WIFI_INFO.class, BEEBIRD_WIFI_INFO.Builder.class);
        }

        public static com.google.protobuf.Parser<BEEBIRD_WIFI_INFO> PARSER =
                new com.google.protobuf.AbstractParser<BEEBIRD_WIFI_INFO>() {
                    public BEEBIRD_WIFI_INFO parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BEEBIRD_WIFI_INFO.Builder builder = BEEBIRD_WIFI_INFO.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BEEBIRD_WIFI_INFO> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        // required bytes wifiName = 1;
        public static final int WIFINAME_FIELD_NUMBER = 1;
        private com.google.protobuf.ByteString wifiName_;
        /**
         * <code>required bytes wifiName = 1;</code>
         */
        public boolean hasWifiName() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required bytes wifiName = 1;</code>
         */
        public com.google.protobuf.ByteString getWifiName() {
            return wifiName_;
        }

        // optional bytes wifiPwd = 2;
        public static final int WIFIPWD_FIELD_NUMBER = 2;
        private com.google.protobuf.ByteString wifiPwd_;
        /**
         * <code>optional bytes wifiPwd = 2;</code>
         */
        public boolean hasWifiPwd() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional bytes wifiPwd = 2;</code>
         */
        public com.google.protobuf.ByteString getWifiPwd() {
            return wifiPwd_;
        }

        // optional sint32 rssi = 3;
        public static final int RSSI_FIELD_NUMBER = 3;
        private int rssi_;
        /**
         * <code>optional sint32 rssi = 3;</code>
         */
        public boolean hasRssi() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional sint32 rssi = 3;</code>
         */
        public int getRssi() {
            return rssi_;
        }

        // optional uint32 hasPw = 4;
        public static final int HASPW_FIELD_NUMBER = 4;
        private int hasPw_;
        /**
         * <code>optional uint32 hasPw = 4;</code>
         */
        public boolean hasHasPw() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional uint32 hasPw = 4;</code>
         */
        public int getHasPw() {
            return hasPw_;
        }

        private void initFields() {
            wifiName_ = com.google.protobuf.ByteString.EMPTY;
            wifiPwd_ = com.google.protobuf.ByteString.EMPTY;
            rssi_ = 0;
            hasPw_ = 0;
        }

        public static BEEBIRD_WIFI_INFO parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFI_INFO parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BEEBIRD_WIFI_INFO parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFI_INFO parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BEEBIRD_WIFI_INFO prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BEEBIRD_WIFI_INFO}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BEEBIRD_WIFI_INFOOrBuilder {
            private int bitField0_;
            private com.google.protobuf.ByteString wifiName_ = com.google.protobuf.ByteString.EMPTY;
            private com.google.protobuf.ByteString wifiPwd_ = com.google.protobuf.ByteString.EMPTY;
            private int rssi_ ;
            private int hasPw_ ;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.wifiInfoDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.wifiInfoFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BEEBIRD_WIFI_INFO.class, BEEBIRD_WIFI_INFO.Builder.class);
            }

            // Construct using BEEBIRD_WIFI_INFO.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                wifiName_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                wifiPwd_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                rssi_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                hasPw_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.wifiInfoDescriptor;
            }

            public BEEBIRD_WIFI_INFO getDefaultInstanceForType() {
                return BEEBIRD_WIFI_INFO.getDefaultInstance();
            }

            public BEEBIRD_WIFI_INFO build() {
                BEEBIRD_WIFI_INFO result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BEEBIRD_WIFI_INFO buildPartial() {
                BEEBIRD_WIFI_INFO result = new BEEBIRD_WIFI_INFO(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.wifiName_ = wifiName_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.wifiPwd_ = wifiPwd_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.rssi_ = rssi_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.hasPw_ = hasPw_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required bytes wifiName = 1;
            /**
             * <code>required bytes wifiName = 1;</code>
             */
            public boolean hasWifiName() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required bytes wifiName = 1;</code>
             */
            public com.google.protobuf.ByteString getWifiName() {
                return wifiName_;
            }
            /**
             * <code>required bytes wifiName = 1;</code>
             */
            public Builder setWifiName(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                wifiName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required bytes wifiName = 1;</code>
             */
            public Builder clearWifiName() {
                bitField0_ = (bitField0_ & ~0x00000001);
                wifiName_ = getDefaultInstance().getWifiName();
                onChanged();
                return this;
            }

            // optional bytes wifiPwd = 2;
            /**
             * <code>optional bytes wifiPwd = 2;</code>
             */
            public boolean hasWifiPwd() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional bytes wifiPwd = 2;</code>
             */
            public com.google.protobuf.ByteString getWifiPwd() {
                return wifiPwd_;
            }
            /**
             * <code>optional bytes wifiPwd = 2;</code>
             */
            public Builder setWifiPwd(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                wifiPwd_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes wifiPwd = 2;</code>
             */
            public Builder clearWifiPwd() {
                bitField0_ = (bitField0_ & ~0x00000002);
                wifiPwd_ = getDefaultInstance().getWifiPwd();
                onChanged();
                return this;
            }

            // optional sint32 rssi = 3;
            /**
             * <code>optional sint32 rssi = 3;</code>
             */
            public boolean hasRssi() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional sint32 rssi = 3;</code>
             */
            public int getRssi() {
                return rssi_;
            }
            /**
             * <code>optional sint32 rssi = 3;</code>
             */
            public Builder setRssi(int value) {
                bitField0_ |= 0x00000004;
                rssi_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional sint32 rssi = 3;</code>
             */
            public Builder clearRssi() {
                bitField0_ = (bitField0_ & ~0x00000004);
                rssi_ = 0;
                onChanged();
                return this;
            }

            // optional uint32 hasPw = 4;
            /**
             * <code>optional uint32 hasPw = 4;</code>
             */
            public boolean hasHasPw() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional uint32 hasPw = 4;</code>
             */
            public int getHasPw() {
                return hasPw_;
            }
            /**
             * <code>optional uint32 hasPw = 4;</code>
             */
            public Builder setHasPw(int value) {
                bitField0_ |= 0x00000008;
                hasPw_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional uint32 hasPw = 4;</code>
             */
            public Builder clearHasPw() {
                bitField0_ = (bitField0_ & ~0x00000008);
                hasPw_ = 0;
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new BEEBIRD_WIFI_INFO(true);
            defaultInstance.initFields();
        }
    }

    public interface BEEBIRD_WIFI_SCANITEMOrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasVersion();
        int getVersion();
        boolean hasResult();
        BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE getResult();
        boolean hasWifiInfo();
        BEEBIRD_WIFI_INFO getWifiInfo();
        BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder();
    }
    /**
     * Protobuf type {@code protos.BEEBIRD_WIFI_SCANITEM}
     */
    public static final class BEEBIRD_WIFI_SCANITEM extends
            com.google.protobuf.GeneratedMessage
            implements BEEBIRD_WIFI_SCANITEMOrBuilder {
        // Use BEEBIRD_WIFI_SCANITEM.newBuilder() to construct.
        private BEEBIRD_WIFI_SCANITEM(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BEEBIRD_WIFI_SCANITEM(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BEEBIRD_WIFI_SCANITEM defaultInstance;
        public static BEEBIRD_WIFI_SCANITEM getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BEEBIRD_WIFI_SCANITEM getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.wifiScanItemDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.wifiScanItemFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BEEBIRD_WIFI_SCANITEM.class, BEEBIRD_WIFI_SCANITEM.Builder.class);
        }

        public static com.google.protobuf.Parser<BEEBIRD_WIFI_SCANITEM> PARSER =
                new com.google.protobuf.AbstractParser<BEEBIRD_WIFI_SCANITEM>() {
                    public BEEBIRD_WIFI_SCANITEM parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BEEBIRD_WIFI_SCANITEM.Builder builder = BEEBIRD_WIFI_SCANITEM.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BEEBIRD_WIFI_SCANITEM> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf enum {@code protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE}
         */
        public enum WIFI_SCANITEM_CODE
                implements com.google.protobuf.ProtocolMessageEnum {
            /**
             * <code>WIFI_PARAM_OK = 1;</code>
             */
            WIFI_PARAM_OK(0, 1),
            /**
             * <code>WIFI_PARAM_ERR = 2;</code>
             */
            WIFI_PARAM_ERR(1, 2),
            ;

            /**
             * <code>WIFI_PARAM_OK = 1;</code>
             */
            public static final int WIFI_PARAM_OK_VALUE = 1;
            /**
             * <code>WIFI_PARAM_ERR = 2;</code>
             */
            public static final int WIFI_PARAM_ERR_VALUE = 2;


            public final int getNumber() { return value; }

            public static WIFI_SCANITEM_CODE valueOf(int value) {
                switch (value) {
                    case 1: return WIFI_PARAM_OK;
                    case 2: return WIFI_PARAM_ERR;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<WIFI_SCANITEM_CODE>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static com.google.protobuf.Internal.EnumLiteMap<WIFI_SCANITEM_CODE>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<WIFI_SCANITEM_CODE>() {
                        public WIFI_SCANITEM_CODE findValueByNumber(int number) {
                            return WIFI_SCANITEM_CODE.valueOf(number);
                        }
                    };

            public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
                return BEEBIRD_WIFI_SCANITEM.getDescriptor().getEnumTypes().get(0);
            }

            private static final WIFI_SCANITEM_CODE[] VALUES = values();

            public static WIFI_SCANITEM_CODE valueOf(
                    com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int index;
            private final int value;

            private WIFI_SCANITEM_CODE(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        private int bitField0_;
        // required uint32 version = 1;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        /**
         * <code>required uint32 version = 1;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required uint32 version = 1;</code>
         */
        public int getVersion() {
            return version_;
        }

        // optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;
        public static final int RESULT_FIELD_NUMBER = 2;
        private WIFI_SCANITEM_CODE result_;
        /**
         * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
         */
        public boolean hasResult() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
         */
        public WIFI_SCANITEM_CODE getResult() {
            return result_;
        }

        // optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;
        public static final int WIFIINFO_FIELD_NUMBER = 3;
        private BEEBIRD_WIFI_INFO wifiInfo_;
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
         */
        public boolean hasWifiInfo() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
         */
        public BEEBIRD_WIFI_INFO getWifiInfo() {
            return wifiInfo_;
        }
        /**
         * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
         */
        public BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder() {
            return wifiInfo_;
        }

        private void initFields() {
            version_ = 0;
            result_ = WIFI_SCANITEM_CODE.WIFI_PARAM_OK;
            wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFI_SCANITEM parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BEEBIRD_WIFI_SCANITEM parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_WIFI_SCANITEM parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BEEBIRD_WIFI_SCANITEM prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BEEBIRD_WIFI_SCANITEM}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BEEBIRD_WIFI_SCANITEMOrBuilder {
            private int bitField0_;
            private int version_;
            private WIFI_SCANITEM_CODE result_ = WIFI_SCANITEM_CODE.WIFI_PARAM_OK;
            private BEEBIRD_WIFI_INFO wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder> wifiInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.wifiScanItemDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.wifiScanItemFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BEEBIRD_WIFI_SCANITEM.class,
                                BEEBIRD_WIFI_SCANITEM.Builder.class);
            }

            // Construct using BEEBIRD_WIFI_SCANITEM.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                    getWifiInfoFieldBuilder();
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                version_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                result_ = WIFI_SCANITEM_CODE.WIFI_PARAM_OK;
                bitField0_ = (bitField0_ & ~0x00000002);
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
                } else {
                    wifiInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.wifiScanItemDescriptor;
            }

            public BEEBIRD_WIFI_SCANITEM getDefaultInstanceForType() {
                return BEEBIRD_WIFI_SCANITEM.getDefaultInstance();
            }

            public BEEBIRD_WIFI_SCANITEM build() {
                BEEBIRD_WIFI_SCANITEM result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BEEBIRD_WIFI_SCANITEM buildPartial() {
                BEEBIRD_WIFI_SCANITEM result = new BEEBIRD_WIFI_SCANITEM(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.result_ = result_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (wifiInfoBuilder_ == null) {
                    result.wifiInfo_ = wifiInfo_;
                } else {
                    result.wifiInfo_ = wifiInfoBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required uint32 version = 1;
            /**
             * <code>required uint32 version = 1;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public int getVersion() {
                return version_;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 0;
                onChanged();
                return this;
            }

            // optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;
            /**
             * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
             */
            public boolean hasResult() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
             */
            public WIFI_SCANITEM_CODE getResult() {
                return result_;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
             */
            public Builder setResult(WIFI_SCANITEM_CODE value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                result_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE result = 2;</code>
             */
            public Builder clearResult() {
                bitField0_ = (bitField0_ & ~0x00000002);
                result_ = WIFI_SCANITEM_CODE.WIFI_PARAM_OK;
                onChanged();
                return this;
            }

            // optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public boolean hasWifiInfo() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public BEEBIRD_WIFI_INFO getWifiInfo() {
                if (wifiInfoBuilder_ == null) {
                    return wifiInfo_;
                } else {
                    return wifiInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public Builder setWifiInfo(BEEBIRD_WIFI_INFO value) {
                if (wifiInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    wifiInfo_ = value;
                    onChanged();
                } else {
                    wifiInfoBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public Builder setWifiInfo(
                    BEEBIRD_WIFI_INFO.Builder builderForValue) {
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    wifiInfoBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public Builder mergeWifiInfo(BEEBIRD_WIFI_INFO value) {
                if (wifiInfoBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            wifiInfo_ != BEEBIRD_WIFI_INFO.getDefaultInstance()) {
                        wifiInfo_ =
                                BEEBIRD_WIFI_INFO.newBuilder(wifiInfo_).mergeFrom(value).buildPartial();
                    } else {
                        wifiInfo_ = value;
                    }
                    onChanged();
                } else {
                    wifiInfoBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public Builder clearWifiInfo() {
                if (wifiInfoBuilder_ == null) {
                    wifiInfo_ = BEEBIRD_WIFI_INFO.getDefaultInstance();
                    onChanged();
                } else {
                    wifiInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public BEEBIRD_WIFI_INFO.Builder getWifiInfoBuilder() {
                bitField0_ |= 0x00000004;
                onChanged();
                return getWifiInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            public BEEBIRD_WIFI_INFOOrBuilder getWifiInfoOrBuilder() {
                if (wifiInfoBuilder_ != null) {
                    return wifiInfoBuilder_.getMessageOrBuilder();
                } else {
                    return wifiInfo_;
                }
            }
            /**
             * <code>optional .protos.BEEBIRD_WIFI_INFO wifiInfo = 3;</code>
             */
            private com.google.protobuf.SingleFieldBuilder<
                    BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder>
            getWifiInfoFieldBuilder() {
                if (wifiInfoBuilder_ == null) {
                    wifiInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            BEEBIRD_WIFI_INFO, BEEBIRD_WIFI_INFO.Builder, BEEBIRD_WIFI_INFOOrBuilder>(
                            wifiInfo_,
                            getParentForChildren(),
                            isClean());
                    wifiInfo_ = null;
                }
                return wifiInfoBuilder_;
            }
        }

        static {
            defaultInstance = new BEEBIRD_WIFI_SCANITEM(true);
            defaultInstance.initFields();
        }
    }

    public interface BEEBIRD_BIND_FINISHOrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasVersion();
        int getVersion();
        boolean hasUserId();
        com.google.protobuf.ByteString getUserId();
    }
    /**
     * Protobuf type {@code protos.BEEBIRD_BIND_FINISH}
     */
    public static final class BEEBIRD_BIND_FINISH extends
            com.google.protobuf.GeneratedMessage
            implements BEEBIRD_BIND_FINISHOrBuilder {
        // Use BEEBIRD_BIND_FINISH.newBuilder() to construct.
        private BEEBIRD_BIND_FINISH(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BEEBIRD_BIND_FINISH(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BEEBIRD_BIND_FINISH defaultInstance;
        public static BEEBIRD_BIND_FINISH getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BEEBIRD_BIND_FINISH getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.bindFinishDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.bindFinishFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BEEBIRD_BIND_FINISH.class, BEEBIRD_BIND_FINISH.Builder.class);
        }

        public static com.google.protobuf.Parser<BEEBIRD_BIND_FINISH> PARSER =
                new com.google.protobuf.AbstractParser<BEEBIRD_BIND_FINISH>() {
                    public BEEBIRD_BIND_FINISH parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BEEBIRD_BIND_FINISH.Builder builder = BEEBIRD_BIND_FINISH.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BEEBIRD_BIND_FINISH> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        // required uint32 version = 1;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        /**
         * <code>required uint32 version = 1;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required uint32 version = 1;</code>
         */
        public int getVersion() {
            return version_;
        }

        // required bytes userId = 2;
        public static final int USERID_FIELD_NUMBER = 2;
        private com.google.protobuf.ByteString userId_;
        /**
         * <code>required bytes userId = 2;</code>
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required bytes userId = 2;</code>
         */
        public com.google.protobuf.ByteString getUserId() {
            return userId_;
        }

        private void initFields() {
            version_ = 0;
            userId_ = com.google.protobuf.ByteString.EMPTY;
        }

        public static BEEBIRD_BIND_FINISH parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BEEBIRD_BIND_FINISH parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BEEBIRD_BIND_FINISH parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_BIND_FINISH parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BEEBIRD_BIND_FINISH prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BEEBIRD_BIND_FINISH}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BEEBIRD_BIND_FINISHOrBuilder {
            private int bitField0_;
            private int version_;
            private com.google.protobuf.ByteString userId_ = com.google.protobuf.ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.bindFinishDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.bindFinishFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BEEBIRD_BIND_FINISH.class,
                                BEEBIRD_BIND_FINISH.Builder.class);
            }

            // Construct using BEEBIRD_BIND_FINISH.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                version_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                userId_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.bindFinishDescriptor;
            }

            public BEEBIRD_BIND_FINISH getDefaultInstanceForType() {
                return BEEBIRD_BIND_FINISH.getDefaultInstance();
            }

            public BEEBIRD_BIND_FINISH build() {
                BEEBIRD_BIND_FINISH result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BEEBIRD_BIND_FINISH buildPartial() {
                BEEBIRD_BIND_FINISH result = new BEEBIRD_BIND_FINISH(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.userId_ = userId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required uint32 version = 1;
            /**
             * <code>required uint32 version = 1;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public int getVersion() {
                return version_;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 0;
                onChanged();
                return this;
            }

            // required bytes userId = 2;
            /**
             * <code>required bytes userId = 2;</code>
             */
            public boolean hasUserId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public com.google.protobuf.ByteString getUserId() {
                return userId_;
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public Builder setUserId(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                userId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public Builder clearUserId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                userId_ = getDefaultInstance().getUserId();
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new BEEBIRD_BIND_FINISH(true);
            defaultInstance.initFields();
        }
    }

    public interface BEEBIRD_BIND_ERROROrBuilder
            extends com.google.protobuf.MessageOrBuilder {
        boolean hasVersion();
        int getVersion();
        boolean hasUserId();
        com.google.protobuf.ByteString getUserId();
    }
    /**
     * Protobuf type {@code protos.BEEBIRD_BIND_ERROR}
     */
    public static final class BEEBIRD_BIND_ERROR extends
            com.google.protobuf.GeneratedMessage
            implements BEEBIRD_BIND_ERROROrBuilder {
        // Use BEEBIRD_BIND_ERROR.newBuilder() to construct.
        private BEEBIRD_BIND_ERROR(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private BEEBIRD_BIND_ERROR(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

        private static final BEEBIRD_BIND_ERROR defaultInstance;
        public static BEEBIRD_BIND_ERROR getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BEEBIRD_BIND_ERROR getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final com.google.protobuf.UnknownFieldSet unknownFields;
        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BeebirdProtos.bindErrorDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BeebirdProtos.bindErrorFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BEEBIRD_BIND_ERROR.class, BEEBIRD_BIND_ERROR.Builder.class);
        }

        public static com.google.protobuf.Parser<BEEBIRD_BIND_ERROR> PARSER =
                new com.google.protobuf.AbstractParser<BEEBIRD_BIND_ERROR>() {
                    public BEEBIRD_BIND_ERROR parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        BEEBIRD_BIND_ERROR.Builder builder = BEEBIRD_BIND_ERROR.newBuilder();
                        try {
                            builder.mergeFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    }
                };

        @Override
        public com.google.protobuf.Parser<BEEBIRD_BIND_ERROR> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        // required uint32 version = 1;
        public static final int VERSION_FIELD_NUMBER = 1;
        private int version_;
        /**
         * <code>required uint32 version = 1;</code>
         */
        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required uint32 version = 1;</code>
         */
        public int getVersion() {
            return version_;
        }

        // required bytes userId = 2;
        public static final int USERID_FIELD_NUMBER = 2;
        private com.google.protobuf.ByteString userId_;
        /**
         * <code>required bytes userId = 2;</code>
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required bytes userId = 2;</code>
         */
        public com.google.protobuf.ByteString getUserId() {
            return userId_;
        }

        private void initFields() {
            version_ = 0;
            userId_ = com.google.protobuf.ByteString.EMPTY;
        }

        public static BEEBIRD_BIND_ERROR parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static BEEBIRD_BIND_ERROR parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static BEEBIRD_BIND_ERROR parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static BEEBIRD_BIND_ERROR parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(BEEBIRD_BIND_ERROR prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }


        /**
         * Protobuf type {@code protos.BEEBIRD_BIND_ERROR}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements BEEBIRD_BIND_ERROROrBuilder {
            private int bitField0_;
            private int version_;
            private com.google.protobuf.ByteString userId_ = com.google.protobuf.ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return BeebirdProtos.bindErrorDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return BeebirdProtos.bindErrorFieldAccessorTable
                        .ensureFieldAccessorsInitialized(BEEBIRD_BIND_ERROR.class,
                                BEEBIRD_BIND_ERROR.Builder.class);
            }

            // Construct using BEEBIRD_BIND_ERROR.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                version_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                userId_ = com.google.protobuf.ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return BeebirdProtos.bindErrorDescriptor;
            }

            public BEEBIRD_BIND_ERROR getDefaultInstanceForType() {
                return BEEBIRD_BIND_ERROR.getDefaultInstance();
            }

            public BEEBIRD_BIND_ERROR build() {
                BEEBIRD_BIND_ERROR result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public BEEBIRD_BIND_ERROR buildPartial() {
                BEEBIRD_BIND_ERROR result = new BEEBIRD_BIND_ERROR(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.userId_ = userId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            // required uint32 version = 1;
            /**
             * <code>required uint32 version = 1;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public int getVersion() {
                return version_;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required uint32 version = 1;</code>
             */
            public Builder clearVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                version_ = 0;
                onChanged();
                return this;
            }

            // required bytes userId = 2;
            /**
             * <code>required bytes userId = 2;</code>
             */
            public boolean hasUserId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public com.google.protobuf.ByteString getUserId() {
                return userId_;
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public Builder setUserId(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                userId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>required bytes userId = 2;</code>
             */
            public Builder clearUserId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                userId_ = getDefaultInstance().getUserId();
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new BEEBIRD_BIND_ERROR(true);
            defaultInstance.initFields();
        }
    }

    private static final com.google.protobuf.Descriptors.Descriptor
            bleConnDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            bleConnFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            wifiParamDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            wifiParamFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            wifiInfoDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            wifiInfoFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            wifiScanItemDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            wifiScanItemFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            bindFinishDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            bindFinishFieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            bindErrorDescriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            bindErrorFieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        String[] descriptorData = {
                "\n\rbeebird.proto\u0012\u0006protos\"\u00d7\u0004\n\bBLE_CONN\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\r\u00123\n\bconnCode\u0018\u0002 \u0002(\u000e2!.protos.BLE_CONN.BEEBIRD_CONNCODE\u0012\u0010\n\bdeviceId\u0018\u0003 \u0001(\f\u0012\u0012\n\ndeviceType\u0018\u0004 \u0001(\r\u0012.\n\u0007appMode\u0018\u0005 \u0001(\u000e2\u001d.protos.BLE_CONN.CONN_APPTYPE\u00127\n\blanguage\u0018\u0006 \u0001(\u000e2%.protos.BLE_CONN.BEEBIRD_LANGUAGETYPE\u0012\r\n\u0005color\u0018\u0007 \u0001(\r\u0012\u000e\n\u0006userId\u0018\b \u0001(\f\u0012\u0012\n\ndeviceName\u0018\t \u0001(\f\u0012\u0011\n\tpowerLeve\u0018\n \u0001(\r\u0012\u0011\n\tnetStatus\u0018\u000b \u0001(\r\u0012\r\n\u0005reset\u0018\f \u0001(\r\"\u008f\u0001\n\u0010BEEBIRD_CONNCODE\u0012\u0016\n\u0012BEEBIRD_DISCONNECT\u0010\0\u0012\u0013",
                "\n\u000fBEEBIRD_CONNECT\u0010\u0001\u0012\u0011\n\rBEEBIRD_ALLOW\u0010\u0002\u0012\u0012\n\u000eBEEBIRD_REFUSE\u0010\u0003\u0012\u0014\n\u0010BEEBIRD_LOWPOWER\u0010\u0004\u0012\u0011\n\rBEEBIRD_RESET\u0010\u0005\"@\n\u0014BEEBIRD_LANGUAGETYPE\u0012\u0013\n\u000fBEEBIRD_CHINESE\u0010\0\u0012\u0013\n\u000fBEEBIRD_ENGLISH\u0010\u0001\":\n\fCONN_APPTYPE\u0012\u0013\n\u000fBEEBIRD_OWN_APP\u0010\0\u0012\u0015\n\u0011BEEBIRD_MIJIA_APP\u0010\u0001\"\u00f4\u0002\n\u0011BEEBIRD_WIFIPARAM\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\r\u0012;\n\u0006option\u0018\u0002 \u0002(\u000e2+.protos.BEEBIRD_WIFIPARAM.WIFI_DEV_OPRATION\u00127\n\u0006result\u0018\u0003 \u0001(\u000e2'.protos.BEEBIRD_WIFIPARAM.WIFI_DEV_CODE\u0012+\n\bwifiInfo\u0018\u0004 \u0001(\u000b",
                "2\u0019.protos.BEEBIRD_WIFI_INFO\"s\n\u0011WIFI_DEV_OPRATION\u0012\u0015\n\u0011WIFI_PARAM_UPDATE\u0010\u0001\u0012\u0012\n\u000eWIFI_PARAM_DEL\u0010\u0002\u0012\u0019\n\u0015WIFI_PARAM_SCAN_START\u0010\u0003\u0012\u0018\n\u0014WIFI_PARAM_SCAN_STOP\u0010\u0004\"6\n\rWIFI_DEV_CODE\u0012\u0011\n\rWIFI_PARAM_OK\u0010\u0001\u0012\u0012\n\u000eWIFI_PARAM_ERR\u0010\u0002\"S\n\u0011BEEBIRD_WIFI_INFO\u0012\u0010\n\bwifiName\u0018\u0001 \u0002(\f\u0012\u000f\n\u0007wifiPwd\u0018\u0002 \u0001(\f\u0012\f\n\u0004rssi\u0018\u0003 \u0001(\u0011\u0012\r\n\u0005hasPw\u0018\u0004 \u0001(\r\"\u00d4\u0001\n\u0015BEEBIRD_WIFI_SCANITEM\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\r\u0012@\n\u0006result\u0018\u0002 \u0001(\u000e20.protos.BEEBIRD_WIFI_SCANITEM.WIFI_SCANITEM_CODE\u0012+\n\bwi",
                "fiInfo\u0018\u0003 \u0001(\u000b2\u0019.protos.BEEBIRD_WIFI_INFO\";\n\u0012WIFI_SCANITEM_CODE\u0012\u0011\n\rWIFI_PARAM_OK\u0010\u0001\u0012\u0012\n\u000eWIFI_PARAM_ERR\u0010\u0002\"6\n\u0013BEEBIRD_BIND_FINISH\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\r\u0012\u000e\n\u0006userId\u0018\u0002 \u0002(\f\"5\n\u0012BEEBIRD_BIND_ERROR\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\r\u0012\u000e\n\u0006userId\u0018\u0002 \u0002(\fB-\n\u001acom.ifengyu.beebird.protosB\rBeebirdProtosH\u0002"
        };
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
        bleConnDescriptor =
                getDescriptor().getMessageTypes().get(0);
        bleConnFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                bleConnDescriptor,
                new String[] { "Version", "ConnCode", "DeviceId", "DeviceType", "AppMode", "Language", "Color", "UserId", "DeviceName", "PowerLeve", "NetStatus", "Reset", });
        wifiParamDescriptor =
                getDescriptor().getMessageTypes().get(1);
        wifiParamFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                wifiParamDescriptor,
                new String[] { "Version", "Option", "Result", "WifiInfo", });
        wifiInfoDescriptor =
                getDescriptor().getMessageTypes().get(2);
        wifiInfoFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                wifiInfoDescriptor,
                new String[] { "WifiName", "WifiPwd", "Rssi", "HasPw", });
        wifiScanItemDescriptor =
                getDescriptor().getMessageTypes().get(3);
        wifiScanItemFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                wifiScanItemDescriptor,
                new String[] { "Version", "Result", "WifiInfo", });
        bindFinishDescriptor =
                getDescriptor().getMessageTypes().get(4);
        bindFinishFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                bindFinishDescriptor,
                new String[] { "Version", "UserId", });
        bindErrorDescriptor =
                getDescriptor().getMessageTypes().get(5);
        bindErrorFieldAccessorTable = new
                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                bindErrorDescriptor,
                new String[] { "Version", "UserId", });
    }
}
