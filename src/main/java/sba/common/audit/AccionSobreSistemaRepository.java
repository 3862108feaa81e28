package sba.common.audit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sba.common.dao.CrudDAO;
import sba.common.repository.BaseRepository;

/**
 * Repositorio de las acciones auditadas sobre el sistema; delega en el DAO recibido.
 */
public class AccionSobreSistemaRepository extends BaseRepository<AccionSobreSistema> {

	public AccionSobreSistemaRepository(CrudDAO<AccionSobreSistema> dao) {
		super(dao);
		if (logger.isInfoEnabled()) {
			// juntando dao.toString(),
			String daoStr = dao != null ? dao.toString() : "NULL!"; 
			logger.info(" * AccionSobreSistemaRepository instantiated with: " + daoStr);
		}
	}
	//
	// fields..
	private final Log logger = LogFactory.getLog(this.getClass());
}
