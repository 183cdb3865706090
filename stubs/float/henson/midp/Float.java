package henson.midp;

/**
 * Stand-in for henson.midp.Float, the floating-point library for phones without float support,
 * which no package registry serves. It keeps a double inside and has only the members that this
 * project calls. It is bundled into the MIDlet JAR, as a phone build bundles the library.
 */
public class Float
{
 public static final Float PI=new Float(Math.PI);

 final double d;

 Float(double in)
 {
  d=in;
 }

 public Float(long in)
 {
  d=in;
 }

 /**
  * Reads what toString writes. The radix is taken as 10. A malformed number throws
  * NumberFormatException.
  */
 public static Float parse(String in,int radix)
 {
  return new Float(Double.parseDouble(in));
 }

 public String toString()
 {
  return Double.toString(d);
 }

 /**
  * Truncated toward zero.
  */
 public long toLong()
 {
  return (long)d;
 }

 public Float Add(Float in)
 {
  return new Float(d+in.d);
 }

 public Float Sub(Float in)
 {
  return new Float(d-in.d);
 }

 public Float Mul(Float in)
 {
  return new Float(d*in.d);
 }

 public Float Mul(long in)
 {
  return new Float(d*in);
 }

 public Float Div(Float in)
 {
  return new Float(d/in.d);
 }

 public Float Div(long in)
 {
  return new Float(d/in);
 }

 public boolean Less(Float in)
 {
  return d<in.d;
 }

 public static Float toRadians(Float in)
 {
  return new Float(Math.toRadians(in.d));
 }

 public static Float toDegrees(Float in)
 {
  return new Float(Math.toDegrees(in.d));
 }

 public static Float sin(Float in)
 {
  return new Float(Math.sin(in.d));
 }

 public static Float cos(Float in)
 {
  return new Float(Math.cos(in.d));
 }

 public static Float atan(Float in)
 {
  return new Float(Math.atan(in.d));
 }

 public static Float sqrt(Float in)
 {
  return new Float(Math.sqrt(in.d));
 }

 public static Float log(Float in)
 {
  return new Float(Math.log(in.d));
 }

 public static Float exp(Float in)
 {
  return new Float(Math.exp(in.d));
 }
}
