package app.config.params;

import d.e.c.a.t0.a.e0;
import d.e.c.a.t0.a.h0;
import d.e.c.a.t0.a.j1;
import d.e.c.a.t0.a.m;
import d.e.c.a.t0.a.n;
import d.e.c.a.t0.a.v;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class KeyEnvelope2 extends d.e.c.a.t0.a.e0<KeyEnvelope2, KeyEnvelope2.Builder> implements KeyEnvelopeOrBuilder2 {
    public static final KeyEnvelope2 DEFAULT_INSTANCE = new KeyEnvelope2();
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static volatile j1<KeyEnvelope2> PARSER = null;
    public static final int PARAMS_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    public KeyParams2 params_;
    public int version_;
    public m keyValue_ = m.e;

    static {
        d.e.c.a.t0.a.e0.registerDefaultInstance(KeyEnvelope2.class, DEFAULT_INSTANCE);
    }

    private void clearKeyValue() {
        this.keyValue_ = getDefaultInstance().getKeyValue();
    }

    private void clearParams() {
        this.params_ = null;
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    public static KeyEnvelope2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeParams(KeyParams2 value) {
        value.getClass();
        KeyParams2 currentParams = this.params_;
        if (currentParams == null || currentParams == KeyParams2.getDefaultInstance()) {
            this.params_ = value;
        } else {
            this.params_ = KeyParams2.newBuilder(this.params_).mergeFrom(value).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyEnvelope2 parseDelimitedFrom(InputStream input) throws IOException {
        return d.e.c.a.t0.a.e0.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static KeyEnvelope2 parseFrom(ByteBuffer data) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static j1<KeyEnvelope2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setKeyValue(m value) {
        value.getClass();
        this.keyValue_ = value;
    }

    private void setParams(KeyParams2 value) {
        value.getClass();
        this.params_ = value;
    }

    private void setVersion(int value) {
        this.version_ = value;
    }

    @Override // d.e.c.a.t0.a.e0
    public final Object dynamicMethod(e0.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyEnvelope2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return e0.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\t\u0003\n", new Object[]{"version_", "params_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                j1<KeyEnvelope2> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyEnvelope2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new e0.c_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // app.config.params.KeyEnvelopeOrBuilder2
    public m getKeyValue() {
        return this.keyValue_;
    }

    @Override // app.config.params.KeyEnvelopeOrBuilder2
    public KeyParams2 getParams() {
        KeyParams2 currentParams = this.params_;
        return currentParams == null ? KeyParams2.getDefaultInstance() : currentParams;
    }

    @Override // app.config.params.KeyEnvelopeOrBuilder2
    public int getVersion() {
        return this.version_;
    }

    @Override // app.config.params.KeyEnvelopeOrBuilder2
    public boolean hasParams() {
        return this.params_ != null;
    }

    public static final class Builder extends e0.b_2<KeyEnvelope2, Builder> implements KeyEnvelopeOrBuilder2 {
        @Override // app.config.params.KeyEnvelopeOrBuilder2
        public m getKeyValue() {
            return this.instance.getKeyValue();
        }

        @Override // app.config.params.KeyEnvelopeOrBuilder2
        public KeyParams2 getParams() {
            return this.instance.getParams();
        }

        @Override // app.config.params.KeyEnvelopeOrBuilder2
        public int getVersion() {
            return this.instance.getVersion();
        }

        @Override // app.config.params.KeyEnvelopeOrBuilder2
        public boolean hasParams() {
            return this.instance.hasParams();
        }

        public Builder mergeParams(KeyParams2 value) {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).mergeParams(value);
            return this;
        }

        public Builder setKeyValue(m value) {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).setKeyValue(value);
            return this;
        }

        public Builder setParams(KeyParams2 value) {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).setParams(value);
            return this;
        }

        public Builder setVersion(int value) {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).setVersion(value);
            return this;
        }

        public Builder() {
            super(KeyEnvelope2.DEFAULT_INSTANCE);
        }

        public Builder clearKeyValue() {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).clearKeyValue();
            return this;
        }

        public Builder clearParams() {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).clearParams();
            return this;
        }

        public Builder clearVersion() {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).clearVersion();
            return this;
        }

        public Builder setParams(KeyParams2.Builder builder) {
            copyOnWrite();
            ((KeyEnvelope2) this.instance).setParams(builder.build());
            return this;
        }
    }

    public static Builder newBuilder(KeyEnvelope2 prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static KeyEnvelope2 parseDelimitedFrom(InputStream input, v extensionRegistry) throws IOException {
        return d.e.c.a.t0.a.e0.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KeyEnvelope2 parseFrom(ByteBuffer data, v extensionRegistry) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KeyEnvelope2 parseFrom(m data) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KeyEnvelope2 parseFrom(m data, v extensionRegistry) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KeyEnvelope2 parseFrom(byte[] data) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static KeyEnvelope2 parseFrom(byte[] data, v extensionRegistry) throws h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static KeyEnvelope2 parseFrom(InputStream input) throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KeyEnvelope2 parseFrom(InputStream input, v extensionRegistry) throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KeyEnvelope2 parseFrom(n input) throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KeyEnvelope2 parseFrom(n input, v extensionRegistry) throws IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
