// Passes the quad position through and hands the texture coordinate to the fragment shader.
// Attribute 0 is "position", attribute 1 is "TexCoordIn" (bound by glBindAttribLocation).
attribute vec4 position;
attribute vec2 TexCoordIn;
varying vec2 TexCoordOut;

void main(void)
{
    gl_Position = position;
    TexCoordOut = TexCoordIn;
}
