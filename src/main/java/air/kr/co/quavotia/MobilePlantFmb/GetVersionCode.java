/*
 * Prints a fixed version string to standard output and exits.
 */
package air.kr.co.quavotia.MobilePlantFmb;

public class GetVersionCode
{
	public static void main(String[] args)
	{
		//현재 고정값으로 처리됨.
		System.out.println("1.0.1");
	}
}
