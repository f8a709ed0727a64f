/*
 * Colour-adjustment filter whose single fragment shader applies exposure, contrast,
 * shadows/highlights, saturation, then tint and temperature, in that fixed order, clamping to 0..1
 * after each stage. Each setter stores the Java-side value and queues a uniform upload through
 * setUniformFloat, so the GPU sees the value only on the next draw. onInit looks up the uniform
 * locations after the base class builds the program. onInitialized then replays every stored
 * value, so the uploads are queued with those locations.
 */
package glfilter;

import android.opengl.GLES20;

public class AdjustFilter extends GlFilter{
    /**
     * The defaults are the neutral settings: zero exposure and tint, unit contrast, shadows,
     * highlights and saturation, and 5000 for temperature, which setTemperature maps to a shader
     * value of 0.
     */
    private float exposure = 0.f;
    private float contrast = 1.f;
    private float shadows = 1.f;
    private float highlights = 1.f;
    private float saturation = 1.f;
    private float temperature = 5000.f;
    private float tint = 0.f;


    /**
     * Uniform locations; they are valid only after onInit has run against the linked program.
     */
    private int exposureLocation;
    private int contrastLocation;
    private int shadowsLocation;
    private int highlightsLocation;
    private int saturationLocation;
    private int temperatureLocation;
    private int tintLocation;

	public AdjustFilter() {
		// Uses the same vertex shader as the default GlFilter constructor: positions are
		// multiplied by the matrix uniform and texture coordinates pass through unchanged.
		super(
                "uniform mat4 matrix;\nattribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = matrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                getFragmentShader()
        );
	}

    /**
     * Exposure scales RGB by 2^exposure, so exposure 1 doubles each channel before the clamp.
     * Contrast scales the distance from 0.5. The shadows/highlights stage reshapes luminance with
     * power curves and rescales RGB by new over old luminance, with the old value floored at
     * 0.0001 so the division stays finite. Highlights above 1 then blend toward white and shadows
     * below 1 toward black. Saturation mixes between grey and colour. Tint shifts the Q component
     * in YIQ space, and temperature mixes toward an overlay blend with a warm colour.
     */
    private static String getFragmentShader() {
        return "varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " \n" +
                " uniform mediump float exposure;\n" +
                " \n" +
                " uniform mediump float contrast;\n" +
                " \n" +
                " uniform lowp float shadows;\n" +
                " uniform lowp float highlights;\n" +
                " \n" +
                " uniform lowp float saturation;\n" +
                " \n" +
                " const lowp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "\n" +
                " uniform lowp float temperature;\n" +
                " uniform lowp float tint;\n" +
                "\n" +
                " const lowp vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
                "\n" +
                " const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
                " const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    \n" +
                "     /* exposure */\n" +
                "     lowp vec4 restult = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n" +
                "     restult = min(restult, vec4(1.0));\n" +
                "     restult = max(restult, vec4(0.0));\n" +
                "    \n" +
                "     /* contrast */\n" +
                "     restult = vec4(((restult.rgb - vec3(0.5)) * contrast + vec3(0.5)), restult.w);\n" +
                "     restult = min(restult, vec4(1.0));\n" +
                "     restult = max(restult, vec4(0.0));\n" +
                "\n" +
                "     /* shadows & highlights */\n" +
                "     mediump float luminance = dot(restult.rgb, luminanceWeighting);\n" +
                "     luminance = max(luminance, 0.0001);\n" +
                "    \n" +
                "     mediump float shadow = clamp((pow(luminance, 1.0/shadows) + (-0.76)*pow(luminance, 2.0/shadows)) - luminance, 0.0, 1.0);\n" +
                "     mediump float highlight = clamp((1.0 - (pow(1.0-luminance, 1.0/(2.0-highlights)) + (-0.8)*pow(1.0-luminance, 2.0/(2.0-highlights)))) - luminance, -1.0, 0.0);\n" +
                "     lowp vec3 result3 = vec3(0.0, 0.0, 0.0) + ((luminance + shadow + highlight) - 0.0) * ((restult.rgb - vec3(0.0, 0.0, 0.0))/(luminance - 0.0));\n" +
                "     result3 = min(result3, vec3(1.0));\n" +
                "     result3 = max(result3, vec3(0.0));\n" +
                "\n" +
                "     // blend toward white if highlights is more than 1\n" +
                "     mediump float contrastedLuminance = ((luminance - 0.5) * 1.5) + 0.5;\n" +
                "     mediump float whiteInterp = contrastedLuminance*contrastedLuminance*contrastedLuminance;\n" +
                "     mediump float whiteTarget = clamp(highlights, 1.0, 2.0) - 1.0;\n" +
                "     result3 = mix(result3, vec3(1.0), whiteInterp*whiteTarget);\n" +
                "     result3 = min(result3, vec3(1.0));\n" +
                "     result3 = max(result3, vec3(0.0));\n" +
                "\n" +
                "     // blend toward black if shadows is less than 1\n" +
                "     mediump float invContrastedLuminance = 1.0 - contrastedLuminance;\n" +
                "     mediump float blackInterp = invContrastedLuminance*invContrastedLuminance*invContrastedLuminance;\n" +
                "     mediump float blackTarget = 1.0 - clamp(shadows, 0.0, 1.0);\n" +
                "     result3 = mix(result3, vec3(0.0), blackInterp*blackTarget);\n" +
                "     result3 = min(result3, vec3(1.0));\n" +
                "     result3 = max(result3, vec3(0.0));\n" +
                "\n" +
                "     restult = vec4(result3.rgb, restult.w);\n" +
                "    \n" +
                "     /* saturation */\n" +
                "     luminance = dot(restult.rgb, luminanceWeighting);\n" +
                "     lowp vec3 greyScaleColor = vec3(luminance);\n" +
                "     restult = vec4(mix(greyScaleColor, restult.rgb, saturation), restult.w);\n" +
                "     restult = min(restult, vec4(1.0));\n" +
                "     restult = max(restult, vec4(0.0));\n" +
                "\n" +
                "     /* temperature & tint */\n" +
                "     mediump vec3 yiq = RGBtoYIQ * restult.rgb; //adjusting tint\n" +
                "     yiq.b = clamp(yiq.b + tint*0.5226*0.1, -0.5226, 0.5226);\n" +
                "     lowp vec3 rgb = YIQtoRGB * yiq;\n" +
                "\n" +
                "     lowp vec3 processed = vec3(\n" +
                "         (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))), //adjusting temperature\n" +
                "         (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
                "         (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
                "     restult = vec4(mix(rgb, processed, temperature), restult.w);\n" +
                "     restult = min(restult, vec4(1.0));\n" +
                "     restult = max(restult, vec4(0.0));\n" +
                "    \n" +
                "     /* Fragment */\n" +
                "     gl_FragColor = restult;\n" +
                " }";
	}

    @Override
    public void onInit() {
        // The base call must come first because it creates the program these lookups query.
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(program, "exposure");
        contrastLocation = GLES20.glGetUniformLocation(program, "contrast");
        shadowsLocation = GLES20.glGetUniformLocation(program, "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(program, "highlights");
        saturationLocation = GLES20.glGetUniformLocation(program, "saturation");
        temperatureLocation = GLES20.glGetUniformLocation(program, "temperature");
        tintLocation = GLES20.glGetUniformLocation(program, "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes every stored value through its setter, so each uniform is queued with the
        // location just looked up and uploaded on the first onDraw after init.
        setExposure(exposure);
        setContrast(contrast);
        setShadows(shadows);
        setHighlights(highlights);
        setSaturation(saturation);
        setTemperature(temperature);
        setTint(tint);
    }

    /**
     * 对比度
     */
    public void setContrast(float hue) {
        // Contrast 1 leaves colours unchanged; contrast 2 doubles each channel's distance from
        // 0.5, so 0.7 becomes (0.7 - 0.5) * 2 + 0.5 = 0.9.
        this.contrast = hue;
        setUniformFloat(contrastLocation, hue);
    }

    /**
     * exposure
     */
    public void setExposure(float hue) {
        // Exposure is in stops: 0 is unchanged, -1 halves each channel, and 1 doubles it before
        // clamping at 1.
        this.exposure = hue;
        setUniformFloat(exposureLocation, hue);
    }

    /**
     * 高亮
     */
    public void setHighlights(float hue) {
        // Values between 1 and 2 blend bright pixels toward white by highlights - 1; above 2 the
        // shader's clamp adds no further white.
        this.highlights = hue;
        setUniformFloat(highlightsLocation, hue);
    }

    /**
     * 饱和度
     */
    public void setSaturation(float hue) {
        // 0 gives the grey luminance, 1 leaves colours unchanged, and values above 1 push channels
        // away from grey until they are clamped.
        this.saturation = hue;
        setUniformFloat(saturationLocation, hue);
    }

    /**
     * 阴影
     */
    public void setShadows(float hue) {
        // Values below 1, clamped at 0, blend dark pixels toward black by 1 - shadows, weighted by
        // how dark each pixel is.
        this.shadows = hue;
        setUniformFloat(shadowsLocation, hue);
    }

    /**
     * 白平衡
     */
    public void setTemperature(float hue) {
        this.temperature = hue;
        // Maps the stored value to a signed mix factor centred on 5000, with a steeper slope below
        // it: 4000 gives 0.0004 * -1000 = -0.4, and 6000 gives 0.00006 * 1000 = 0.06. The field
        // keeps the unmapped value so onInitialized can replay it.
        float temp = (float) (hue < 5000 ? 0.0004 * (hue - 5000.0) : 0.00006 * (hue - 5000.0));
        setUniformFloat(temperatureLocation, temp);
    }

    /**
     * 偏色率
     */
    public void setTint(float hue) {
        this.tint = hue;
        // The shader receives tint / 100, so 100 becomes 1.0, which shifts Q by 0.05226 before the
        // ±0.5226 clamp.
        setUniformFloat(tintLocation, hue / 100);
    }
}
