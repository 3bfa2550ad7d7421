package d.e.c.a.s0;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedInputStream;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class p0 extends GeneratedMessageLite<p0, p0.b_2> implements s0 {
    public static final p0 DEFAULT_INSTANCE = new p0();
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static volatile Parser<p0> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public ByteString keyValue_ = ByteString.EMPTY;
    public int version_;

    public static final class b_2 extends GeneratedMessageLite.Builder<p0, b_2> implements s0 {
        public b_2() {
            super(p0.DEFAULT_INSTANCE);
        }

        public b_2 clearKeyValue() {
            copyOnWrite();
            ((p0) this.instance).clearKeyValue();
            return this;
        }

        public b_2 clearVersion() {
            copyOnWrite();
            ((p0) this.instance).clearVersion();
            return this;
        }

        @Override
        public ByteString getKeyValue() {
            return ((p0) this.instance).getKeyValue();
        }

        @Override
        public int getVersion() {
            return ((p0) this.instance).getVersion();
        }

        public b_2 setKeyValue(ByteString value) {
            copyOnWrite();
            ((p0) this.instance).setKeyValue(value);
            return this;
        }

        public b_2 setVersion(int value) {
            copyOnWrite();
            ((p0) this.instance).setVersion(value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(p0.class, DEFAULT_INSTANCE);
    }

    private void clearKeyValue() {
        this.keyValue_ = getDefaultInstance().getKeyValue();
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    public static p0 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static b_2 newBuilder() {
        return (b_2) DEFAULT_INSTANCE.createBuilder();
    }

    public static p0 parseDelimitedFrom(InputStream input) throws IOException {
        return (p0) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static p0 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<p0> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setKeyValue(ByteString value) {
        value.getClass();
        this.keyValue_ = value;
    }

    private void setVersion(int value) {
        this.version_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Object[] objArr;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new p0();
            case NEW_BUILDER:
                return new b_2();
            case BUILD_MESSAGE_INFO:
                objArr = new Object[]{"version_", "keyValue_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0003\u0002\u0000\u0000\u0000\u0001\u000b\u0003\n", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<p0> parser = PARSER;
                if (parser == null) {
                    synchronized (p0.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<p0>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    @Override
    public int getVersion() {
        return this.version_;
    }

    public static p0 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (p0) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static p0 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static b_2 newBuilder(p0 prototype) {
        return (b_2) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static p0 parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static p0 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static p0 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static p0 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static p0 parseFrom(InputStream input) throws IOException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static p0 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static p0 parseFrom(CodedInputStream input) throws IOException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static p0 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (p0) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
