package sba.common.dao;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * DAO CRUD sobre Hibernate. Cada escritura abre su propia sesión y su propia
 * transacción, de modo que lo almacenado queda confirmado aunque el invocante
 * luego falle.
 * Las subclases indican la clase persistente en {@link #getObjectClass()}.
 */
public abstract class HibernateCrudDAO<T> implements CrudDAO<T> {

	@Override
	public void saveOrUpdate(T objeto) {
		final Session session = sessionFactory.openSession();
		try {
			final Transaction transaccion = session.beginTransaction();
			try {
				// The entity name comes from getObjectClass(), so Hibernate uses that class's
				// mapping, not the object's runtime class.
				session.saveOrUpdate(getObjectClass().getName(), objeto);
				transaccion.commit();
			} catch (RuntimeException e) {
				// The failed transaction is rolled back and the same exception is rethrown; the
				// session is still closed in finally.
				transaccion.rollback();
				throw e;
			}
		} finally {
			session.close();
		}
	}

	/**
	 * Clase de los objetos persistentes que maneja este DAO.
	 */
	protected abstract Class<T> getObjectClass();

	/**
	 * Must be set before the first saveOrUpdate, which otherwise fails with NullPointerException.
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	//
	// fields..
	private SessionFactory sessionFactory;
}
