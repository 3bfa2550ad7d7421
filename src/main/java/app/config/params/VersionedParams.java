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

public final class VersionedParams extends d.e.c.a.t0.a.e0<VersionedParams, VersionedParams.VersionedParamsBuilder> implements VersionedParamsOrBuilder {
    public static final VersionedParams DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    public static volatile j1<VersionedParams> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public Params params_;
    public int version_;
    
    public VersionedParams() {
    }
    
    private void clearParams() {
        this.params_ = null;
    }
    
    private void clearVersion() {
        this.version_ = 0;
    }
    
    public static VersionedParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    private void mergeParams(final Params params) {
        params.getClass();
        final Params params2 = this.params_;
        if (params2 != null && params2 != Params.getDefaultInstance()) {
            final Params.ParamsBuilder builder = Params.newBuilder(this.params_);
            builder.mergeFrom(params);
            this.params_ = builder.buildPartial();
        } else {
            this.params_ = params;
        }
    }
    
    public static VersionedParamsBuilder newBuilder() {
        return (VersionedParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    
    public static VersionedParamsBuilder newBuilder(final VersionedParams versionedParams) {
        return (VersionedParamsBuilder) VersionedParams.DEFAULT_INSTANCE.createBuilder(versionedParams);
    }
    
    public static VersionedParams parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return e0.parseDelimitedFrom(VersionedParams.DEFAULT_INSTANCE, inputStream);
    }
    
    public static VersionedParams parseDelimitedFrom(final InputStream inputStream, final v extensionRegistry) throws IOException {
        return e0.parseDelimitedFrom(VersionedParams.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static VersionedParams parseFrom(final m data) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, data);
    }
    
    public static VersionedParams parseFrom(final m data, final v extensionRegistry) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static VersionedParams parseFrom(final n input) throws IOException {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, input);
    }
    
    public static VersionedParams parseFrom(final n input, final v extensionRegistry) throws IOException {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static VersionedParams parseFrom(final InputStream inputStream) throws IOException {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, inputStream);
    }
    
    public static VersionedParams parseFrom(final InputStream inputStream, final v extensionRegistry) throws IOException {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static VersionedParams parseFrom(final ByteBuffer byteBuffer) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, byteBuffer);
    }
    
    public static VersionedParams parseFrom(final ByteBuffer byteBuffer, final v extensionRegistry) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }
    
    public static VersionedParams parseFrom(final byte[] array) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, array);
    }
    
    public static VersionedParams parseFrom(final byte[] array, final v extensionRegistry) throws h0 {
        return e0.parseFrom(VersionedParams.DEFAULT_INSTANCE, array, extensionRegistry);
    }
    
    public static j1<VersionedParams> parser() {
        return VersionedParams.DEFAULT_INSTANCE.getParserForType();
    }
    
    private void setParams(final Params params) {
        params.getClass();
        this.params_ = params;
    }
    
    private void setVersion(final int version_) {
        this.version_ = version_;
    }
    
    @Override
    public final Object dynamicMethod(final e0.i method, final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VersionedParams();
            }
            case NEW_BUILDER: {
                return new VersionedParamsBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                return e0.newMessageInfo(VersionedParams.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\t", new Object[] { "version_", "params_" });
            }
            case GET_DEFAULT_INSTANCE: {
                return VersionedParams.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // double-checked lazy creation of the shared parser
                j1<VersionedParams> parser = VersionedParams.PARSER;
                if (parser == null) {
                    synchronized (VersionedParams.class) {
                        parser = VersionedParams.PARSER;
                        if (parser == null) {
                            parser = new e0.c_2<>(VersionedParams.DEFAULT_INSTANCE);
                            VersionedParams.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public Params getParams() {
        final Params params_ = this.params_;
        if (params_ == null) {
            return Params.getDefaultInstance();
        }
        return params_;
    }
    
    @Override
    public int getVersion() {
        return this.version_;
    }
    
    @Override
    public boolean hasParams() {
        return this.params_ != null;
    }
    
    static {
        e0.registerDefaultInstance(VersionedParams.class, DEFAULT_INSTANCE = new VersionedParams());
    }
    
    public static final class VersionedParamsBuilder extends e0.b_2<VersionedParams, VersionedParamsBuilder> implements VersionedParamsOrBuilder
    {
        public VersionedParamsBuilder() {
            super(VersionedParams.DEFAULT_INSTANCE);
        }
        
        public VersionedParamsBuilder clearParams() {
            this.copyOnWrite();
            ((VersionedParams)this.instance).clearParams();
            return this;
        }
        
        public VersionedParamsBuilder clearVersion() {
            this.copyOnWrite();
            ((VersionedParams)this.instance).clearVersion();
            return this;
        }
        
        @Override
        public Params getParams() {
            return ((VersionedParams)this.instance).getParams();
        }
        
        @Override
        public int getVersion() {
            return ((VersionedParams)this.instance).getVersion();
        }
        
        @Override
        public boolean hasParams() {
            return ((VersionedParams)this.instance).hasParams();
        }
        
        public VersionedParamsBuilder mergeParams(final Params params) {
            this.copyOnWrite();
            ((VersionedParams)this.instance).mergeParams(params);
            return this;
        }
        
        public VersionedParamsBuilder setParams(final Params params) {
            this.copyOnWrite();
            ((VersionedParams)this.instance).setParams(params);
            return this;
        }
        
        public VersionedParamsBuilder setParams(final Params.ParamsBuilder builderForValue) {
            this.copyOnWrite();
            ((VersionedParams)this.instance).setParams(builderForValue.build());
            return this;
        }
        
        public VersionedParamsBuilder setVersion(final int value) {
            this.copyOnWrite();
            ((VersionedParams)this.instance).setVersion(value);
            return this;
        }
    }
}
