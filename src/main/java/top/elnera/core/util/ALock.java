package top.elnera.core.util;

import java.util.concurrent.locks.Lock;

/**
 * auto lock class
 *	例如一块代码：
 *	public void run(){
 *	...
 *	lock.lock();
 *	try{
 *		//do ...
 *	}finally{
 *		lock.unlock();
 *	}
 *	...
 *	}
 *
 *	可以方便的用此类代替：
 *	public void run(){
 *	...
 *	try(ALock l = new ALock(lock).lock()){
 *		//do ...
 *	}
 *	...
 *	}
 *	即能锁住lock 又能在try块结束时自动调用lock的unlock()
 */
public final class ALock implements AutoCloseable {
	private final Lock lock;
	public ALock(Lock l){
		lock=l;
	}
	/**
	 * Returns this so locking fits in a try-with-resources header. Each lock() must be paired with
	 * exactly one close().
	 */
	public final ALock lock(){
		lock.lock();
		return this;
	}
	@Override
	public final void close(){
		lock.unlock();
	}
}
