// Converts planar YUV 4:2:0 (three luminance textures) to RGB.
// Samplers: SamplerY on unit 0, SamplerU on unit 1, SamplerV on unit 2.
precision mediump float;
varying lowp vec2 TexCoordOut;
uniform sampler2D SamplerY;
uniform sampler2D SamplerU;
uniform sampler2D SamplerV;

void main(void)
{
    mediump float y = texture2D(SamplerY, TexCoordOut).r;
    mediump float u = texture2D(SamplerU, TexCoordOut).r - 0.5;
    mediump float v = texture2D(SamplerV, TexCoordOut).r - 0.5;
    mediump vec3 rgb;
    rgb.r = y + 1.402 * v;
    rgb.g = y - 0.344 * u - 0.714 * v;
    rgb.b = y + 1.772 * u;
    gl_FragColor = vec4(rgb, 1.0);
}
