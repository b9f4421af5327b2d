/*
 * Holds an integer point in public fields a and b, printed by toString as x and y, with equality
 * and hashing over both coordinates, so it stays usable as a map key only while neither field
 * changes.
 */
package com.baidu.platform.comapi.a;

import java.io.Serializable;

/**
 * <p>
 * 系统点，使用int存储，用于计算的点<br>
 *
 */
public class d implements Serializable {
	public int a;
	public int b;
	
	public d() {
		
	}
	
	public d(int a, int b) {
		this.a = a;
		this.b = b;
	}
	
	public int a() {
		return a;
	}

	public void a(int a) {
		this.a = a;
	}

	public int b() {
		return b;
	}

	public void b(int b) {
		this.b = b;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing getClass makes a subclass instance unequal to a plain d even at the same
		// coordinates.
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		d other = (d) obj;
		
		if (a != other.a) {
			return false;
		} else if (b != other.b) {
			return false;
		} 
		
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// For (2, 3): 31 * 33 + 3 = 1026.
		result = 31 * result + (int)a;
		result = 31 * result + (int)b;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Point [x=");
		sb.append(a);
		sb.append(", y=");
		sb.append(b);
		sb.append("]");
		return sb.toString();
	}
}
