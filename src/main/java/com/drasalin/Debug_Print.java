/*
 * Writes debug dumps of strings, char arrays, byte arrays and int arrays to standard output, and
 * all of them sit behind one static flag. The dump methods share one layout. A header gives the
 * runtime class name and the length. Rows of 16 cells follow, each led by a 1-based row number and
 * the zero-based offset of its first cell, then a tab and the raw characters. The logPrintchar and
 * logPrintbyte helpers draw the cells, naming codes 0 to 32 and showing other values in hex, while
 * the NHEX variants print each element as a bracketed character with no padding or text column.
 */
package com.drasalin;

public class Debug_Print {
	/**
	 * Every Log method checks this gate first, but the logPrint helpers do not and print whenever
	 * called. Nothing in this class assigns it after initialization, so dumps stay on as declared.
	 */
	private static boolean debug = true;
	
	public static boolean getDebug() {
		return debug;
	}
	
	
	/**
	 * Prints one labelled line as "start : str". String concatenation turns a null argument into
	 * the text "null" rather than failing.
	 */
	public static void LogString(String start, String str) {
		if (debug==false) return;
		System.out.println(start+" : "+str);
	}
	
	/**
	 * Dumps a string as char cells seven characters wide, with the row count being the length
	 * divided by 16 and rounded up. For 37 chars, 37%16 is 5, so 3 rows print: two full rows, then
	 * a last row of 5 cells and 11 "[_____]" placeholders that keep its text column aligned with
	 * the full rows. Strings shorter than 16 take the single-row branch, which pads the same way,
	 * so an empty string prints one row of 16 placeholders. A null argument throws at
	 * str.length().
	 */
	public static void LogCharArray(String str) {
		if (debug==false) return;
		char[] list = new char[str.length()];
		list = str.toCharArray();
		System.out.println("LogPrint(String) "+str.getClass().getName()+", size : "+str.length()); 
		if (str.length() >= 16) {
			for (int i=0; i<(str.length()%16==0?str.length()/16:str.length()/16+1); i++) {
				// The offset column is i*16, so the third row shows [000032].
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				// This holds only for the last row, and only when length%16 is nonzero. For length
				// 32 the loop stops at i=1, so every row is full and no placeholders appear.
				if (i >= str.length()/16) {
					for (int j=0; j<str.length()%16; j++) {
						logPrintchar(list[i*16+j]);
					}
					for (int j=0; j<16-str.length()%16; j++) {
						System.out.print("[_____]");
					}
					System.out.print("\t");
					for (int j=0; j<str.length()%16; j++) {
						System.out.print(list[i*16+j]);
					}
				} else {
					for (int j=0; j<16; j++) {
						logPrintchar(list[i*16+j]);
					}
					System.out.print("\t");
					for (int j=0; j<16; j++) {
						System.out.print(list[i*16+j]);
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<str.length(); i++) {
				logPrintchar(list[i]);
			}
			for (int i=0; i<16-str.length(); i++) {
				System.out.print("[_____]");
			}
			System.out.print("\t");
			for (int i=0; i<str.length(); i++) {
				System.out.printf("%c", list[i]);
			}
		}
		System.out.println();
	}
	
	/**
	 * Uses the same layout as the String overload, but the header reports the array class name,
	 * which is "[C" for char[], and the text column is printed with %c.
	 */
	public static void LogCharArray(char[] list) { 
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						logPrintchar(list[i*16+j]);
					}
					for (int j=0; j<16-list.length%16; j++) {
						System.out.print("[_____]");
					}
					System.out.print("\t");
					for (int j=0; j<list.length%16; j++) {
						System.out.printf("%c", list[i*16+j]);
					}
				} else {
					for (int j=0; j<16; j++) {
						logPrintchar(list[i*16+j]);
					}
					System.out.print("\t");
					for (int j=0; j<16; j++) {
						System.out.printf("%c", list[i*16+j]);
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				logPrintchar(list[i]);
			}
			for (int i=0; i<16-list.length; i++) {
				System.out.print("[_____]");
			}
			System.out.print("\t");
			for (int i=0; i<list.length; i++) {
				System.out.printf("%c", list[i]);
			}
		}
		System.out.println();
	}
	
	/**
	 * Int elements go through logPrintbyte(int), giving five-character cells for values from 0 to
	 * 255 that match the "[___]" placeholder. Larger values print wider cells. The text column
	 * casts each int to char, which keeps only its low 16 bits.
	 */
	public static void LogIntArray(int[] list) { 
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					for (int j=0; j<16-list.length%16; j++) {
						System.out.print("[___]");
					}
					System.out.print("\t");
					for (int j=0; j<list.length%16; j++) {
						System.out.printf("%c", (char)list[i*16+j]);
					}
				} else {
					for (int j=0; j<16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					System.out.print("\t");
					for (int j=0; j<16; j++) {
						System.out.printf("%c", (char)list[i*16+j]);
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				logPrintbyte(list[i]);
			}
			for (int i=0; i<16-list.length; i++) {
				System.out.print("\t");
			}
			System.out.print("\t");
			for (int i=0; i<list.length; i++) {
				System.out.printf("%c", (char)list[i]);
			}
		}
		System.out.println();
	} 
	
	/**
	 * Each element of the encoded array is a byte, so overload resolution picks logPrintbyte(byte)
	 * and every cell is hex, control codes included. The text column masks with 0xFF, so a byte of
	 * -61 shows as char 195 rather than a negative value.
	 */
	public static void LogByteArray(String str) {
		if (debug==false) return;
		// getBytes uses the platform default charset, so the header counts chars while the loop
		// bounds count bytes.
		byte[] list = str.getBytes();
		System.out.println("LogPrint(String) "+str.getClass().getName()+", size : "+str.length()); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					for (int j=0; j<16-list.length%16; j++) {
						System.out.print("[___]");
					}
					System.out.print("\t");
					for (int j=0; j<list.length%16; j++) {
						System.out.printf("%c", (char)(list[i*16+j] & 0xFF));
					}
				} else {
					for (int j=0; j<16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					System.out.print("\t");
					for (int j=0; j<16; j++) {
						System.out.printf("%c", (char)(list[i*16+j] & 0xFF));
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				logPrintbyte(list[i]);
			}
			for (int i=0; i<16-list.length; i++) {
				System.out.print("\t");
			}
			System.out.print("\t");
			for (int i=0; i<list.length; i++) {
				System.out.printf("%c", (char)(list[i] & 0xFF));
			}
		}
		System.out.println();
	}
	
	/**
	 * Works like the String overload but over the given bytes, so the header count matches the
	 * loop bounds here.
	 */
	public static void LogByteArray(byte[] list) { 
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					for (int j=0; j<16-list.length%16; j++) {
						System.out.print("[___]");
					}
					System.out.print("\t");
					for (int j=0; j<list.length%16; j++) {
						// Masking before the cast keeps bytes above 127 in the range 128 to 255,
						// which %c accepts as code points.
						System.out.printf("%c", (char)(list[i*16+j] & 0xFF));
					}
				} else {
					for (int j=0; j<16; j++) {
						logPrintbyte(list[i*16+j]);
					}
					System.out.print("\t");
					for (int j=0; j<16; j++) {
						System.out.printf("%c", (char)(list[i*16+j] & 0xFF));
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				logPrintbyte(list[i]);
			}
			for (int i=0; i<16-list.length; i++) {
				System.out.print("\t");
			}
			System.out.print("\t");
			for (int i=0; i<list.length; i++) {
				System.out.printf("%c", (char)(list[i] & 0xFF));
			}
		}
		System.out.println();
	}
	
	/**
	 * Prints each char raw inside brackets, 16 per row. The last partial row gets no padding
	 * because nothing follows its cells. A control char such as LF is emitted as is, so it breaks
	 * the row on screen.
	 */
	public static void LogCharArrayNHEX(char[] list) {
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						System.out.printf("[%c]", list[i*16+j]);
					}
				} else {
					for (int j=0; j<16; j++) {
						System.out.printf("[%c]", list[i*16+j]);
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				System.out.printf("[%c]", list[i]);
			}
		}
		System.out.println();
	}
	
	public static void LogByteArrayNHEX(byte[] list) {
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						// %c needs a valid code point, so each byte is read as unsigned before
						// formatting.
						System.out.printf("[%c]", (char)(list[i*16+j] & 0xFF));
					}
				} else {
					for (int j=0; j<16; j++) {
						System.out.printf("[%c]", (char)(list[i*16+j] & 0xFF));
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				System.out.printf("[%c]", (char)(list[i] & 0xFF));
			}
		}
		System.out.println();
	}
	
	/**
	 * Casts each int to char before %c, so only the low 16 bits show: 65601, which is 65 + 65536,
	 * prints as "[A]".
	 */
	public static void LogIntArrayNHEX(int[] list) {
		if (debug==false) return;
		System.out.println("LogPrint(String) "+list.getClass().getName()+", size : "+list.length); 
		if (list.length >= 16) {
			for (int i=0; i<(list.length%16==0?list.length/16:list.length/16+1); i++) {
				System.out.printf("Line %03d [%06d]: ", i+1, i*16);
				if (i >= list.length/16) {
					for (int j=0; j<list.length%16; j++) {
						System.out.printf("[%c]", (char)list[i*16+j]);
					}
				} else {
					for (int j=0; j<16; j++) {
						System.out.printf("[%c]", (char)list[i*16+j]);
					}
				}
				System.out.println();
			}
		} else {
			System.out.printf("Line %03d [%06d]: ", 1, 0);
			for (int i=0; i<list.length; i++) {
				System.out.printf("[%c]", (char)list[i]);
			}
		}
		System.out.println();
	}
	
	/**
	 * Writes one seven-character cell per char. Codes 0 to 31 get their control-code name padded
	 * with underscores, 32 gets "[_SPB_]", and anything else gets its code as four uppercase hex
	 * digits, so 'A' (65) prints "[x0041]". This fixed width is what lets the "[_____]"
	 * placeholders in the char dumps keep the text column aligned.
	 */
	public static void logPrintchar(char c) {
		if (c == 0) System.out.print("[_NUL_]");
		else if (c == 1) System.out.print("[_SOH_]");
		else if (c == 2) System.out.print("[_STX_]");
		else if (c == 3) System.out.print("[_ETX_]");
		else if (c == 4) System.out.print("[_EOT_]");
		else if (c == 5) System.out.print("[_ENQ_]");
		else if (c == 6) System.out.print("[_ACK_]");
		else if (c == 7) System.out.print("[_BEL_]");
		
		else if (c == 8)  System.out.print("[__BS_]");
		else if (c == 9)  System.out.print("[__HT_]");
		else if (c == 10) System.out.print("[__LF_]");
		else if (c == 11) System.out.print("[__VT_]");
		else if (c == 12) System.out.print("[__FF_]");
		else if (c == 13) System.out.print("[__CR_]");
		else if (c == 14) System.out.print("[__SO_]");
		else if (c == 15) System.out.print("[__SI_]");
		
		else if (c == 16) System.out.print("[_DLE_]");
		else if (c == 17) System.out.print("[_DC1_]");
		else if (c == 18) System.out.print("[_DC2_]");
		else if (c == 19) System.out.print("[_DC3_]");
		else if (c == 20) System.out.print("[_DC4_]");
		else if (c == 21) System.out.print("[_NAK_]");
		else if (c == 22) System.out.print("[_SYN_]");
		else if (c == 23) System.out.print("[_ETB_]");
		 		 
		else if (c == 24) System.out.print("[_CAN_]");
		else if (c == 25) System.out.print("[__EM_]");
		else if (c == 26) System.out.print("[_SUB_]");
		else if (c == 27) System.out.print("[_ESC_]");
		else if (c == 28) System.out.print("[__FS_]");
		else if (c == 29) System.out.print("[__GS_]");
		else if (c == 30) System.out.print("[__RS_]");
		else if (c == 31) System.out.print("[__US_]");
		
		else if (c == 32) System.out.print("[_SPB_]");
		else System.out.printf("[x%04X]", (int)c);
	}
	
	/**
	 * Handles byte elements. Formatter reads a negative byte as unsigned for %x, so -1 prints
	 * "[xff]" and every value fits two lower-case digits, matching the five-character placeholder.
	 */
	public static void logPrintbyte(byte b) {
		System.out.printf("[x%02x]", b);
	}
	
	/**
	 * Works as the int counterpart of logPrintchar, with five-character cells. Values outside 0 to
	 * 32 print with %02X, so 255 gives "[xFF]", 256 gives the wider "[x100]", and a negative int
	 * shows eight hex digits.
	 */
	public static void logPrintbyte(int n) {
		if (n == 0) System.out.print("[NUL]");
		else if (n == 1) System.out.print("[SOH]");
		else if (n == 2) System.out.print("[STX]");
		else if (n == 3) System.out.print("[ETX]");
		else if (n == 4) System.out.print("[EOT]");
		else if (n == 5) System.out.print("[ENQ]");
		else if (n == 6) System.out.print("[ACK]");
		else if (n == 7) System.out.print("[BEL]");
		
		else if (n == 8)  System.out.print("[ BS]");
		else if (n == 9)  System.out.print("[ HT]");
		else if (n == 10) System.out.print("[ LF]");
		else if (n == 11) System.out.print("[ VT]");
		else if (n == 12) System.out.print("[ FF]");
		else if (n == 13) System.out.print("[ CR]");
		else if (n == 14) System.out.print("[ SO]");
		else if (n == 15) System.out.print("[ SI]");
		
		else if (n == 16) System.out.print("[DLE]");
		else if (n == 17) System.out.print("[DC1]");
		else if (n == 18) System.out.print("[DC2]");
		else if (n == 19) System.out.print("[DC3]");
		else if (n == 20) System.out.print("[DC4]");
		else if (n == 21) System.out.print("[NAK]");
		else if (n == 22) System.out.print("[SYN]");
		else if (n == 23) System.out.print("[ETB]");
		 		 
		else if (n == 24) System.out.print("[CAN]");
		else if (n == 25) System.out.print("[ EM]");
		else if (n == 26) System.out.print("[SUB]");
		else if (n == 27) System.out.print("[ESC]");
		else if (n == 28) System.out.print("[ FS]");
		else if (n == 29) System.out.print("[ GS]");
		else if (n == 30) System.out.print("[ RS]");
		else if (n == 31) System.out.print("[ US]");
		
		else if (n == 32) System.out.print("[SPB]");
		else System.out.printf("[x%02X]", n);
	} 
}
